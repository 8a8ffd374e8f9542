package com.qr.scanner.fragments;

/**
 * The types required here are contact, email, sms, phone, events,
 * location wifi, text and web address.
 * The fragment factory is the easiest way to manage the required
 * fragment for the generate tab.
 */
public class GenerateFragmentFactory {
    public GenerateFragmentFactory() {
    }

    /**
     * These codes are not in declaration order, and FRAGMENT_CONTACT_NEW is 11. FRAGMENT_PROD and
     * FRAGMENT_ISBN have no branch in getFragment.
     */
    public static final int FRAGMENT_WEBLINK = 0;
    public static final int FRAGMENT_TEXT = 1;
    /**
     * FRAGMENT_CONTACT yields PickContactFragment, while FRAGMENT_CONTACT_NEW yields the editable
     * GenerateContactFragment.
     */
    public static final int FRAGMENT_CONTACT_NEW = 11;
    public static final int FRAGMENT_CONTACT = 2;
    public static final int FRAGMENT_EMAIL = 3;
    public static final int FRAGMENT_SMS = 4;
    public static final int FRAGMENT_PHONE = 6;
    public static final int FRAGMENT_LOCATION = 5;
    public static final int FRAGMENT_CALENDAR = 7;
    public static final int FRAGMENT_WIFI = 8;
    public static final int FRAGMENT_PROD = 9;
    public static final int FRAGMENT_ISBN = 10;
    public static final String KEY_GENERATE_FRAG = "fragmenttype";

    /**
     * basically switches on the input. which is a predefined constant
     */
    public GenerateFragment getFragment(int input) {
        if (input == FRAGMENT_TEXT) {
            return new GenerateTextFragment();
        } else if (input == FRAGMENT_WEBLINK) {
            return new GenerateWebLinkFragment();
        } else if (input == FRAGMENT_EMAIL) {
            return new GenerateMailFragment();
        } else if (input == FRAGMENT_SMS) {
            return new GenerateSmsFragment();
        }else if (input == FRAGMENT_PHONE){
            return new GeneratePhoneFragment();
        }else if( input == FRAGMENT_CALENDAR){
            return new GenerateEventFragment();
        }else if( input == FRAGMENT_LOCATION){
            return new GenerateLocationFragment();
        } else if(input == FRAGMENT_WIFI){
            return new GenerateWifiFragment();
        }
        else if(input == FRAGMENT_CONTACT){
            return new PickContactFragment();
        }else if(input == FRAGMENT_CONTACT_NEW){
            return new GenerateContactFragment();
        }  else{
            // Any code without a branch returns null, including FRAGMENT_PROD, FRAGMENT_ISBN and
            // out-of-range values. Callers must check for null.
            return null;
        }
    }
}
