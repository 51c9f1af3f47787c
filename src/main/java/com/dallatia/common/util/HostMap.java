/*
 * Resolves outside URLs against an override table that is parsed from a system property on every
 * call, so a change to the property applies to the next lookup.
 */
package com.dallatia.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where the app reaches its outside servers. A server's URL is used as the code writes it unless
 * the system property "dallatia.hosts" maps its host to a local URL, e.g.
 * -Ddallatia.hosts=us.cloud-account.example=http://127.0.0.1:40123/ (several entries separated
 * by commas). The stand-in servers of stubs/standin take the cloud's place this way.
 */
public final class HostMap {

    public static final String PROPERTY = "dallatia.hosts";

    private HostMap() {
    }

    /** The local URL the host is mapped to, or null. */
    public static String get(String host) {
        return hosts().get(host);
    }

    /** url with its scheme://host[:port]/ replaced by the host's local URL; url itself when unmapped. */
    public static String resolve(String url) {
        int start = url.indexOf("://") + 3;
        int end = url.indexOf('/', start);
        String authority = url.substring(start, end < 0 ? url.length() : end);
        int colon = authority.indexOf(':');
        String local = get(colon < 0 ? authority : authority.substring(0, colon));
        if (local == null) {
            return url;
        }
        String rest = end < 0 ? "" : url.substring(end + 1);
        return (local.endsWith("/") ? local : local + "/") + rest;
    }

    private static Map<String, String> hosts() {
        Map<String, String> hosts = new LinkedHashMap<>();
        String value = System.getProperty(PROPERTY, "");
        for (String entry : value.split(",")) {
            int eq = entry.indexOf('=');
            // Entries without '=' or starting with it are skipped. A repeated host keeps its last
            // URL, and an empty property gives an empty map.
            if (eq > 0) {
                hosts.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
            }
        }
        return hosts;
    }
}
