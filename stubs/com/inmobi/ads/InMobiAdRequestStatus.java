// Stand-in for InMobi's request status (not served by any registry).
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
