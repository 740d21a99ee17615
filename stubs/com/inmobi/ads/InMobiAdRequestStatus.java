/*
 * Stand-in for the InMobi SDK, which is not served here: no ad network, so nothing ever loads.
 */
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
