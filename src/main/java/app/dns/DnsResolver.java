/*
 * Resolves a hostname through the system resolver and times each successful lookup. The first
 * address found is stored in a DomainCache, which supplies the answer when a later lookup throws
 * UnknownHostException. resolve returns a list and resolveUri returns one address; each throws
 * only when neither the system nor the cache yields anything.
 */
package app.dns;

import app.dns.cache.DomainCache;
import app.dns.stats.DnsTimingReporter;
import app.log.Logger;
import app.util.common.AppUtils;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves hostnames through the system resolver and falls back to the
 * cached address when the system lookup fails.
 */
public class DnsResolver {

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call;
     * class initialisation makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        private static final DnsResolver INSTANCE = new DnsResolver();
    }

    public static DnsResolver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DomainCache domainCache;
    private DnsTimingReporter statsReporter;

    private DnsResolver() {
        domainCache = new DomainCache();
        statsReporter = new DnsTimingReporter();
    }

    public List<InetAddress> resolve(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        List<InetAddress> list = null;
        try {
            long startTime = System.currentTimeMillis();
            list = Dns.SYSTEM.lookup(hostname);
            long cost = System.currentTimeMillis() - startTime;
            statsReporter.reportHttpDnsTime(hostname, cost);
            // Only the first address is cached, and an empty list is returned as is without
            // touching the cache.
            if (list.size() > 0) {
                domainCache.cacheAddress(hostname, list.get(0));
            }
        } catch (UnknownHostException e) {
            Logger.verbose(e.getMessage());
            // The fallback list holds just the one cached address; if nothing is cached, list
            // stays null and the exception below is thrown.
            InetAddress inetAddress = domainCache.getAddress(hostname);
            if (inetAddress != null) {
                list = new ArrayList<>();
                list.add(inetAddress);
            }
        }
        if (list == null) {
            throw new UnknownHostException(AppUtils.concatTwo("Broken system behaviour for dns lookup of ", hostname));
        }
        return list;
    }

    public InetAddress resolveUri(URI uri) throws UnknownHostException {
        // A URI without a host gives null here, and InetAddress.getByName then returns a loopback
        // address, which cacheAddress ignores because the hostname is empty.
        String hostname = uri.getHost();

        InetAddress query = null;
        try {
            long startTime = System.currentTimeMillis();
            query = InetAddress.getByName(hostname);
            long cost = System.currentTimeMillis() - startTime;
            statsReporter.reportWebSocketDnsTime(hostname, cost);
            domainCache.cacheAddress(hostname, query);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            query = domainCache.getAddress(hostname);
        }
        if (query == null) {
            throw new UnknownHostException(AppUtils.concatTwo("Broken system behaviour for dns resolve of ", hostname));
        }
        return query;
    }
}
