package com.google.android.gms.ads.impl;

/**
 * Resource ids.
 */
public final class R {

   public static final class string {
     /**
      * Values run consecutively from 0x7f0c0040 to 0x7f0c0046; each must match its id in the
      * resource table.
      */
     public static final int s1 = 0x7f0c0040;
     public static final int s2 = 0x7f0c0041;
     public static final int s3 = 0x7f0c0042;
     public static final int s4 = 0x7f0c0043;
     public static final int s5 = 0x7f0c0044;
     public static final int s6 = 0x7f0c0045;
     public static final int s7 = 0x7f0c0046;
   }
}
