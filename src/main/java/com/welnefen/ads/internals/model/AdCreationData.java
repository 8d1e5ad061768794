/*
 * Parcelable form of one ad. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, because a Parcel stores no field names. Enums are written as their names,
 * with null for a missing value. needConfirm is written as 1 or 0, and the four content strings
 * are flattened after the ad's own fields.
 */
package com.welnefen.ads.internals.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad as the ad server sent it; it travels to the page as the extra "adCreationData".
 */
public class AdCreationData implements Parcelable {
    public String adId;
    public String adSpaceId;
    public ClickType clickType;
    public LaunchMode launchMode;
    public String clickUrl;
    /**
     * Both lists start empty, so the Parcel constructor can pass them to readStringList, which
     * fills an existing list.
     */
    public List clickUrls = new ArrayList();
    public List impressionUrls = new ArrayList();
    public String pageUrl;
    public String actUrl;
    public String packageName;
    public String downloadUrl;
    public String deepLink;
    public boolean needConfirm;
    public AdContent content = new AdContent();

    public AdCreationData() {
    }

    protected AdCreationData(Parcel in) {
        adId = in.readString();
        adSpaceId = in.readString();
        String type = in.readString();
        // valueOf throws IllegalArgumentException for any name that is not a ClickType constant;
        // null is kept as null.
        clickType = type == null ? null : ClickType.valueOf(type);
        String mode = in.readString();
        launchMode = mode == null ? null : LaunchMode.valueOf(mode);
        clickUrl = in.readString();
        in.readStringList(clickUrls);
        in.readStringList(impressionUrls);
        pageUrl = in.readString();
        actUrl = in.readString();
        packageName = in.readString();
        downloadUrl = in.readString();
        deepLink = in.readString();
        // Any int other than 1 reads as false.
        needConfirm = in.readInt() == 1;
        content.url = in.readString();
        content.logoUrl = in.readString();
        content.description = in.readString();
        content.webUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(adId);
        out.writeString(adSpaceId);
        out.writeString(clickType == null ? null : clickType.name());
        out.writeString(launchMode == null ? null : launchMode.name());
        out.writeString(clickUrl);
        out.writeStringList(clickUrls);
        out.writeStringList(impressionUrls);
        out.writeString(pageUrl);
        out.writeString(actUrl);
        out.writeString(packageName);
        out.writeString(downloadUrl);
        out.writeString(deepLink);
        out.writeInt(needConfirm ? 1 : 0);
        out.writeString(content.url);
        out.writeString(content.logoUrl);
        out.writeString(content.description);
        out.writeString(content.webUrl);
    }

    @Override
    public int describeContents() {
        // 0, because the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<AdCreationData> CREATOR = new Creator<AdCreationData>() {
        @Override
        public AdCreationData createFromParcel(Parcel in) {
            return new AdCreationData(in);
        }

        @Override
        public AdCreationData[] newArray(int size) {
            return new AdCreationData[size];
        }
    };
}
