// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.Unicorn): not served by the registry, and its
// service cannot be reached here. No conversation is ever opened, so there is no cache to clear.
package com.qiyukf.unicorn.api;

public class Unicorn {
    public static void clearCache() {
    }
}
