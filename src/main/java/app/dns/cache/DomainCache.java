/*
 * Keeps the last resolved address per hostname in a two-level cache: a concurrent in-memory map,
 * and preferences storage holding an encoded JSON DomainModel under the hostname key. Reads check
 * memory first and promote a disk hit into memory. Writes go to memory and reach disk only when
 * the stored IP or address bytes actually change, so repeating the same result causes no disk
 * write. Disk records missing a domain, ip or address bytes are treated as absent.
 */
package app.dns.cache;

import com.google.gson.Gson;
import com.pribevel.network.dnscache.model.DomainModel;

import app.core.AppContext;
import app.log.Logger;
import app.prefs.PrefsProvider;
import app.util.CommonUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public final class DomainCache {

    /**
     * Keyed by hostname, holding the last model seen for that host; entries are replaced, never
     * expired.
     */
    private ConcurrentHashMap<String, DomainModel> memoryCache;

    public DomainCache() {
        memoryCache = new ConcurrentHashMap<>(8, 32);
    }

    /**
     * Synchronized so two threads missing memory at once do not both load and insert the same disk
     * record.
     */
    private synchronized DomainModel getDomainModel(String hostname) {
        DomainModel domainModel = memoryCache.get(hostname);
        if (domainModel == null) {
            domainModel = loadFromDisk(hostname);
            if (domainModel != null) {
                updateMemoryCache(hostname, domainModel);
                Logger.error("DnsCache getDomainModelFromDnsCache disk domainModel=" + domainModel);
            }
        } else {
            Logger.error("DnsCache getDomainModelFromDnsCache memory domainModel=" + domainModel);
        }

        return domainModel;
    }

    private DomainModel loadFromDisk(String hostname) {
        DomainModel domainModel = null;
        // An absent key yields the empty default, which skips parsing and returns null.
        String domainModelStr = (String) PrefsProvider.getNetPrefs().get(AppContext.getContext(), hostname, "");
        if (CommonUtils.isNotEmpty(domainModelStr)) {
            try {
                domainModelStr = CommonUtils.decodeString(domainModelStr);
                domainModel = new Gson().fromJson(domainModelStr, DomainModel.class);

                // A decode or parse failure also leaves null, because the assignment never happens
                // and the exception is swallowed below.
                if (domainModel == null ||
                        CommonUtils.isEmpty(domainModel.domain) ||
                        CommonUtils.isEmpty(domainModel.ip) ||
                        domainModel.ipBytes == null ||
                        domainModel.ipBytes.length == 0) {
                    domainModel = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return domainModel;
    }

    public InetAddress getAddress(String hostname) {
        if (CommonUtils.isEmpty(hostname)) {
            return null;
        }

        InetAddress inetAddress = null;
        DomainModel domainModel = getDomainModel(hostname);
        if (domainModel != null && CommonUtils.isNotEmpty(domainModel.ip)
                && domainModel.ipBytes != null && domainModel.ipBytes.length > 0) {
            try {
                // Builds the address straight from the stored bytes with no network lookup; the
                // bytes must be 4 or 16 long, or getByAddress throws and null is returned.
                inetAddress = InetAddress.getByAddress(domainModel.domain, domainModel.ipBytes);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        if (inetAddress != null) {
            Logger.error("DnsCache getInetAddressFromDnsCache hostname=" + hostname + ",domainModel=" + domainModel);
        }
        return inetAddress;
    }

    /**
     * Null or empty hostnames and null addresses are ignored, as are addresses whose text form is
     * empty.
     */
    public void cacheAddress(String hostName, InetAddress inetAddress) {
        if (CommonUtils.isEmpty(hostName) || inetAddress == null) {
            return;
        }
        String ip = inetAddress.getHostAddress();
        if (CommonUtils.isNotEmpty(ip)) {
            DomainModel domainModel = new DomainModel();
            domainModel.domain = hostName;
            domainModel.ip = ip;
            domainModel.ipBytes = inetAddress.getAddress();
            domainModel.time = System.currentTimeMillis();

            // The time field is not compared, so caching an unchanged address keeps the earlier
            // record and its older time in both memory and on disk.
            if (updateMemoryCache(hostName, domainModel)) {
                try {
                    String domainModelStr = new Gson().toJson(domainModel);
                    if (CommonUtils.isNotEmpty(domainModelStr)) {
                        PrefsProvider.getNetPrefs().put(AppContext.getContext(), hostName, CommonUtils.encodeString(domainModelStr));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean updateMemoryCache(String hostName, DomainModel domainModel) {
        if (hostName == null || domainModel == null) {
            return false;
        }
        boolean isUpdate = true;
        DomainModel originDomainModel = memoryCache.get(hostName);
        if (originDomainModel != null) {
            if (CommonUtils.isNotEmpty(originDomainModel.ip) && originDomainModel.ip.equals(domainModel.ip)
                    && Arrays.equals(originDomainModel.ipBytes, domainModel.ipBytes)) {
                isUpdate = false;
            } else {
                memoryCache.remove(hostName);
            }
        }
        if (isUpdate) {
            memoryCache.put(hostName, domainModel);
        }
        Logger.verbose("DnsCache addMemoryCache hostname=" + hostName + ",isUpdate=" + isUpdate + ",domainModel=" + domainModel.toString());
        return isUpdate;
    }

}
