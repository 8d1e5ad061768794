/*
 * Collects the fields of one error report through chained setters, each returning this, and
 * renders an optional stack trace as text. LogManager reads the package-private fields directly
 * when it builds the posted form.
 */
package com.welnefen.ads.internals.report;

import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.utils.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * One error report; send hands it to the registry's LogManager and never throws.
 */
public class ErrorLogBuilder {
    /**
     * Package-private so LogManager.post can read them; unset fields stay null, and errType stays
     * 0, and are passed to the form as they are.
     */
    String message;
    Throwable throwable;
    int errType;
    AdCreationData creationData;
    String clickId;
    String shareId;

    public ErrorLogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorLogBuilder setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public ErrorLogBuilder setErrType(int errType) {
        this.errType = errType;
        return this;
    }

    public ErrorLogBuilder setCreationData(AdCreationData creationData) {
        this.creationData = creationData;
        return this;
    }

    public ErrorLogBuilder setClickId(String clickId) {
        this.clickId = clickId;
        return this;
    }

    public ErrorLogBuilder setShareId(String shareId) {
        this.shareId = shareId;
        return this;
    }

    /**
     * Prints the full trace, causes included, into a string for the "stack" form value; with no
     * throwable set it returns null instead of building text.
     */
    String stackTrace() {
        if (throwable == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Any throwable from looking up the LogManager or from its send is logged and swallowed here,
     * so reporting an error cannot raise a new one in the caller.
     */
    public void send(ContextService contextService) {
        try {
            contextService.getService(LogManager.class).send(this);
        } catch (Throwable e) {
            Logger.warnThrowable("send error log error.", e);
        }
    }
}
