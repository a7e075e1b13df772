/*
 * Rescans the owner's cache directory, summing each entry's size through fileSize and recording
 * each entry's last-modified time in fileTimes before storing the new total and count. If listing
 * returns null, the old totals stay.
 */
package com.ixvivel.android.common.helper;

import java.io.File;

/**
 * 扫描文件。计算出当前缓存文件总大小及总文件数
 */
class FileScanTask implements Runnable {
	final DiskCache.CacheScanTask owner;

	FileScanTask(DiskCache.CacheScanTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		File[] files = owner.directory.listFiles();
		if (files != null) {
			int newTotal = 0;
			int newCount = 0;
			for (File file : files) {
				newTotal += DiskCache.CacheScanTask.fileSize(owner, file);
				++newCount;

				owner.fileTimes.put(file, file.lastModified());
			}
			owner.totalSize.set(newTotal);
			owner.fileCount.set(newCount);
		}
	}
}
