package com.lansadex.uiinfrastructure.web;

/**
 * A class to keep track of all performance counter constants used in the
 * application
 * 
 *  
 */

public class PerfCounterConstants
{
    /**
     * GatewayPages is the number of different gateway action pages viewed
     */
    public final static int PORTALPAGESPERF_GATEWAY_PAGES = 4;
    /**
     * TotalHits is the number total requests to the server
     */
    public final static int PORTALPAGESPERF_TOTAL_HITS = 12;
}
