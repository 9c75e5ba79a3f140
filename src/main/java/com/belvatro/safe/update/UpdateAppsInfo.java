package com.belvatro.safe.update;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.safe.data.NewVerData;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.UpdateAppsInfoCreator;
import unnamed.ChannelHelper;
import unnamed.GuideStateChecker;

/**
 * Update check result parsed from a server XML element. mSelf is a newer version of this app and
 * mThird describes another app; either one stays null when it is absent.
 */
public class UpdateAppsInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new UpdateAppsInfoCreator();

    public NewVerData mSelf;
    public NewVerData mThird;

    public UpdateAppsInfo(Context ctx, Element paramElement) {
        parseDom(ctx, paramElement);
    }

    /**
     * Reads fields in the same order writeToParcel writes them: mSelf, then mThird.
     */
    public UpdateAppsInfo(Parcel source) {
        mSelf = source.readParcelable(NewVerData.class.getClassLoader());
        mThird = source.readParcelable(NewVerData.class.getClassLoader());
    }

    private void parseDom(Context ctx, Element root) {
        parseSelfVersion(ctx, root);
        parseThirdAppInfo(root);
    }

    private void parseSelfVersion(Context paramContext, Element root) {
        NodeList nl1 = root.getElementsByTagName("f1");
        // On a blocked channel the f1 list is discarded, so mSelf stays null.
        if (ChannelHelper.isUpdateBlocked(ChannelHelper.getChannel(paramContext))) {
            nl1 = null;
        }
        // Only the first f1 element is read. Each child tag is optional, and a missing or empty
        // tag leaves that field at the NewVerData default.
        if (nl1 != null && nl1.getLength() > 0) {
            mSelf = new NewVerData(false);
            Element localElement2 = (Element) nl1.item(0);
            Element localElement3 = (Element) localElement2
                    .getElementsByTagName("x").item(0);
            Element localElement4 = (Element) localElement2
                    .getElementsByTagName("y").item(0);
            Element localElement5 = (Element) localElement2
                    .getElementsByTagName("vcode").item(0);
            Element localElement6 = (Element) localElement2
                    .getElementsByTagName("o1").item(0);
            Element localElement7 = (Element) localElement2
                    .getElementsByTagName("em").item(0);
            Element localElement8 = (Element) localElement2
                    .getElementsByTagName("m").item(0);
            Element localElement9 = (Element) localElement2
                    .getElementsByTagName("s").item(0);
            Element localElement10 = (Element) localElement2
                    .getElementsByTagName("url1").item(0);
            Element localElement11 = (Element) localElement2
                    .getElementsByTagName("pname").item(0);

            if ((localElement3 != null) && (localElement3.getFirstChild() != null)) {
                mSelf.mUrl = localElement3
                    .getFirstChild().getNodeValue();
            }
            if ((localElement4 != null) && (localElement4.getFirstChild() != null)) {
                mSelf.mVer = localElement4.getFirstChild().getNodeValue();
            }
            if ((localElement5 != null) && (localElement5.getFirstChild() != null)) {
                // Text is parsed as-is, so non-numeric text, including surrounding spaces, throws
                // NumberFormatException out of the constructor.
                mSelf.mVCode = Integer.parseInt(localElement5.getFirstChild()
                        .getNodeValue());
            }
            if ((localElement6 != null) && (localElement6.getFirstChild() != null)) {
                mSelf.mDes = localElement6.getFirstChild().getNodeValue();
            }
            if ((localElement7 != null) && (localElement7.getFirstChild() != null)) {
                // Spaces are removed first, so " 1 " means forced; any other text means not
                // forced.
                mSelf.mForceUpdate = "1".equals(localElement7.getFirstChild()
                        .getNodeValue().replace(" ", ""));
            }
            if ((localElement8 != null) && (localElement8.getFirstChild() != null)) {
                mSelf.mHash = localElement8.getFirstChild().getNodeValue();
            }
            if ((localElement9 != null) && (localElement9.getFirstChild() != null)) {
                mSelf.mSize = localElement9.getFirstChild().getNodeValue();
            }
            if ((localElement11 != null) && (localElement11.getFirstChild() != null)) {
                mSelf.mPname = localElement11.getFirstChild().getNodeValue();
            }
            if ((localElement10 != null)
                    && (localElement10.getFirstChild() != null)) {
                mSelf.mUrl1 = localElement10.getFirstChild().getNodeValue();
            }
            // A code not above the installed one, for example 120 when 120 is installed, drops
            // mSelf, so only newer versions are kept.
            if (mSelf.mVCode <= GuideStateChecker
                    .getVersionCode(paramContext)){
                mSelf = null;
            }
        }
    }

    private void parseThirdAppInfo(Element paramElement) {
        // Only the first f2 element is read. Unlike f1, there is no channel or version check here.
        NodeList localNodeList3 = paramElement.getElementsByTagName("f2");
        if (localNodeList3 != null && localNodeList3.getLength() > 0) {
            mThird = new NewVerData(true);
            Element localElement2 = (Element) localNodeList3.item(0);
            Element localElement3 = (Element) localElement2
                    .getElementsByTagName("t").item(0);
            Element localElement4 = (Element) localElement2
                    .getElementsByTagName("p").item(0);
            Element localElement5 = (Element) localElement2
                    .getElementsByTagName("x").item(0);
            Element localElement6 = (Element) localElement2
                    .getElementsByTagName("v").item(0);
            Element localElement7 = (Element) localElement2
                    .getElementsByTagName("vc").item(0);
            Element localElement8 = (Element) localElement2
                    .getElementsByTagName("s").item(0);
            Element localElement9 = (Element) localElement2
                    .getElementsByTagName("pt").item(0);
            Element localElement10 = (Element) localElement2
                    .getElementsByTagName("pm").item(0);
            Element localElement11 = (Element) localElement2
                    .getElementsByTagName("desc").item(0);
            Element localElement12 = (Element) localElement2
                    .getElementsByTagName("em").item(0);
            Element localElement13 = (Element) localElement2
                    .getElementsByTagName("m5").item(0);

            if ((localElement3 != null) && (localElement3.getFirstChild() != null)) {
                mThird.mName = localElement3.getFirstChild().getNodeValue();
            }
            if ((localElement4 != null) && (localElement4.getFirstChild() != null)) {
                mThird.mPname = localElement4.getFirstChild().getNodeValue();
            }
            if ((localElement5 != null) && (localElement5.getFirstChild() != null)) {
                // All spaces are stripped from the URL.
                mThird.mUrl = 
                localElement5.getFirstChild().getNodeValue().replace(" ", "");

            }
            if ((localElement6 != null) && (localElement6.getFirstChild() != null)) {
                mThird.mVer = localElement6.getFirstChild().getNodeValue();
            }
            if ((localElement7 != null) && (localElement7.getFirstChild() != null)) {
                // Spaces are stripped before parsing, but other non-numeric text still throws
                // NumberFormatException.
                mThird.mVCode = Integer.parseInt(localElement7
                        .getFirstChild().getNodeValue()
                        .replace(" ", ""));
            }
            if ((localElement8 != null) && (localElement8.getFirstChild() != null)) {
                mThird.mSize = localElement8.getFirstChild().getNodeValue();
            }
            if ((localElement9 != null) && (localElement9.getFirstChild() != null)) {
                mThird.mNotiTitle = localElement9.getFirstChild().getNodeValue();
            }
            if ((localElement10 != null)
                    && (localElement10.getFirstChild() != null)) {
                mThird.mNotiTitleSub = localElement10.getFirstChild()
                        .getNodeValue();
            }
            if ((localElement11 != null)
                    && (localElement11.getFirstChild() != null)) {
                mThird.mDes = localElement11.getFirstChild().getNodeValue();
            }
            if ((localElement12 != null)
                    && (localElement12.getFirstChild() != null)) {
                mThird.mForceUpdate = "1".equals(localElement12
                        .getFirstChild().getNodeValue().replace(" ", ""));
            }
            if ((localElement13 != null)
                    && (localElement13.getFirstChild() != null)) {
                mThird.mHash = localElement13.getFirstChild().getNodeValue();
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "UpdateAppsInfo{mSelf=" + mSelf + ", mThird=" + mThird + '}';
    }

    public void writeToParcel(Parcel out, int flag) {
        // The order must match the Parcel constructor. A null field is written as a null
        // parcelable and read back as null.
        out.writeParcelable(mSelf, 0);
        out.writeParcelable(mThird, 0);
    }
}
