/*
 * Estimates a device's release-era year from total memory, falling back to CPU core count and
 * maximum frequency when memory cannot be read. The result is computed once under double-checked
 * locking on the class and kept in a volatile cache for all later calls. When memory is known, it
 * picks a band, and cores or frequency split the lower bands. Otherwise core count, frequency and
 * a second memory read each vote a year, and the median of the valid votes wins.
 */
package com.ixvivel.android.common.helper.device;

import android.content.Context;

import com.pribevel.common.utils.MemoryUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 根据内存、CPU 频率与核数估算机型年份
 */
public class DeviceClassYear {

    /**
     * Null means not yet computed. Volatile makes the value written inside the lock visible to
     * threads that read it outside the lock.
     */
    private static volatile Integer cachedYear = null;

    public static int getDeviceClassYear(Context context) {
        if (cachedYear == null) {
            synchronized (DeviceClassYear.class){
                if (cachedYear == null) cachedYear = estimateYear(context);
            }
        }

        return cachedYear;
    }

    private static int estimateYear(Context context) {
    return estimateDevicePrimeYear(context);

  }
  /**
   * -1 marks a signal that could not be read, so it is left out of the median.
   */
  private static void addIfValid(ArrayList<Integer> arrayList, int year) {
    if (year != -1) {
      arrayList.add(year);
    }
  }

    private static int estimateDevicePrimeYear(Context context) {
    long memory = MemoryUtils.getTotalMemory(context);
     if(memory != -1){
        return estimateRamSize(context, memory);
      }else{
        return estimateByMagicalSomething(context);
      }

    }


  /**
   * Bands are upper-inclusive byte sizes. Up to 768 MB, one core gives 2009 and more give 2010. Up
   * to 1 GB, a maximum frequency under 1300000 kHz gives 2011, otherwise 2012. Up to 1.5 GB the
   * split is at 1800000 kHz between 2012 and 2013. Then 2013 up to 2 GB, 2014 up to 3 GB and 2015
   * above. The long literals keep the 2048 MB and 3072 MB products from overflowing int.
   */
  private static int estimateRamSize(Context context, long memorySize) {
     if (memorySize <= 768 * 1024 * 1024) {
        int cpuCoreNum = MemoryUtils.getCpuCoreCount();
        return cpuCoreNum <= 1 ? 2009 : 2010;
      } else if (memorySize <= 1024 * 1024 * 1024) {
        long clockSpeed = MemoryUtils.getCpuMaxFreqKhz();
        return clockSpeed < 1300000 ? 2011 : 2012;
      } else if (memorySize <= 1536 * 1024 * 1024L) {
        long clockSpeed = MemoryUtils.getCpuMaxFreqKhz();
        return clockSpeed < 1800000 ? 2012 : 2013;
      } else if (memorySize <= 2048 * 1024 * 1024L) {
        return 2013;
      } else if (memorySize <= 3072 * 1024 * 1024L) {
        return 2014;
      } else {
       return 2015;
      }
  }

  // 内存未知时，分别按核数、频率、内存估算年份，取中位数
  private static int estimateByMagicalSomething(Context context) {
    ArrayList<Integer> yearArray = new ArrayList<>();

    int cpuCoreNum = MemoryUtils.getCpuCoreCount();
    int year = -1;
    if (cpuCoreNum < 1) {
      // 核数无效时保持 -1
    } else if (cpuCoreNum <= 1) {
      year = 2008;
    } else if (cpuCoreNum <= 3) {
      year = 2011;
    } else {
      year = 2012;
    }
    addIfValid(yearArray, year);

    long clockSpeed = MemoryUtils.getCpuMaxFreqKhz();
    if (clockSpeed == -1L) {
      year = -1;
    } else if (clockSpeed <= 528000) {
      year = 2008;
    } else if (clockSpeed <= 620000) {
      year = 2009;
    } else if (clockSpeed <= 1020000) {
      year = 2010;
    } else if (clockSpeed <= 1220000) {
      year = 2011;
    } else if (clockSpeed <= 1520000) {
      year = 2012;
    } else if (clockSpeed <= 2020000) {
      year = 2013;
    } else {
      year = 2014;
    }
    addIfValid(yearArray, year);

    long memorySize = MemoryUtils.getTotalMemory(context);
    // Memory is read again here and counts as a vote only when positive.
    if (memorySize <= 0) {
      year = -1;
    } else if (memorySize <= 192 * 1024 * 1024) {
      year = 2008;
    } else if (memorySize <= 290 * 1024 * 1024) {
      year = 2009;
    } else if (memorySize <= 512 * 1024 * 1024) {
      year = 2010;
    } else if (memorySize <= 1024 * 1024 * 1024) {
      year = 2011;
    } else if (memorySize <= 1536 * 1024 * 1024L) {
      year = 2012;
    } else if (memorySize <= 2048 * 1024 * 1024L) {
      year = 2013;
    }  else {
      year = 2014;
    }
    addIfValid(yearArray, year);

    // Example: votes 2011 and 2013 are an even count, so they give 2011 + (2013 - 2011) / 2 =
    // 2012. Three votes 2008, 2011 and 2012 give the middle one, 2011. With no valid vote the
    // result is -1.
    if (yearArray.isEmpty()) {
      return -1;
    } else {

      Collections.sort(yearArray);
      if ((yearArray.size() & 1) == 1) {
        int median = yearArray.get(yearArray.size() / 2);
        return median;
      } else {
        int first = yearArray.get(yearArray.size() / 2 - 1);
        int second = yearArray.get(yearArray.size() / 2);
        int median = first + (second - first) / 2;
        return median;
      }
    }
  }

}
