/*
 * An unchecked exception carrying only a message, kept under its name by @Keep.
 */
package com.welnefen.ads.internals.socialshare;

import android.support.annotation.Keep;

@Keep
public class SocialShareException extends RuntimeException
{
    public SocialShareException(String message)
    {
        super(message);
    }
}
