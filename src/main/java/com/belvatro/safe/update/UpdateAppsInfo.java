/*
 * Holds update offers parsed from an XML DOM: mSelf for this app's own update and mThird for a
 * third-party app, either of which may be null. Parsing reads the first f1 and f2 elements and
 * copies the text of each known child tag into a NewVerData. The Parcelable side writes and reads
 * the two objects in the same order, so they can cross process boundaries.
 */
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

public class UpdateAppsInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new UpdateAppsInfoCreator();

    /**
     * This stays null when f1 is absent, when the channel blocks updates, or when the offered
     * version code is not newer than the installed one.
     */
    public NewVerData mSelf;
    /**
     * This stays null when the XML has no f2 element.
     */
    public NewVerData mThird;

    public UpdateAppsInfo(Context ctx, Element root) {
        parseDom(ctx, root);
    }

    /**
     * mSelf is read before mThird, the order writeToParcel writes them; changing the order on only
     * one side would swap the two offers.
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
        NodeList selfNodes = root.getElementsByTagName("f1");
        // Nulling the node list makes the next check fail, so channels that block updates get no
        // self offer even when f1 is present.
        if (ChannelHelper.isUpdateBlocked(ChannelHelper.getChannel(paramContext))) {
            selfNodes = null;
        }
        if (selfNodes != null && selfNodes.getLength() > 0) {
            mSelf = new NewVerData(false);
            // Only the first f1 is used. getElementsByTagName searches all descendants, so a child
            // tag nested at any depth under f1 also matches, and the first one found wins.
            Element selfElement = (Element) selfNodes.item(0);
            Element urlElement = (Element) selfElement
                    .getElementsByTagName("x").item(0);
            Element verElement = (Element) selfElement
                    .getElementsByTagName("y").item(0);
            Element vcodeElement = (Element) selfElement
                    .getElementsByTagName("vcode").item(0);
            Element desElement = (Element) selfElement
                    .getElementsByTagName("o1").item(0);
            Element forceElement = (Element) selfElement
                    .getElementsByTagName("em").item(0);
            Element hashElement = (Element) selfElement
                    .getElementsByTagName("m").item(0);
            Element sizeElement = (Element) selfElement
                    .getElementsByTagName("s").item(0);
            Element url1Element = (Element) selfElement
                    .getElementsByTagName("url1").item(0);
            Element pnameElement = (Element) selfElement
                    .getElementsByTagName("pname").item(0);

            // Each field is set only when its tag exists and has a first child; otherwise it keeps
            // NewVerData's default. The value comes from that first child node, so the tag is
            // expected to hold plain text directly.
            if ((urlElement != null) && (urlElement.getFirstChild() != null)) {
                mSelf.mUrl = urlElement
                    .getFirstChild().getNodeValue();
            }
            if ((verElement != null) && (verElement.getFirstChild() != null)) {
                mSelf.mVer = verElement.getFirstChild().getNodeValue();
            }
            if ((vcodeElement != null) && (vcodeElement.getFirstChild() != null)) {
                // parseInt throws NumberFormatException on any non-digit text, including
                // surrounding spaces, which are not removed here, and the exception propagates out
                // of the constructor.
                mSelf.mVCode = Integer.parseInt(vcodeElement.getFirstChild()
                        .getNodeValue());
            }
            if ((desElement != null) && (desElement.getFirstChild() != null)) {
                mSelf.mDes = desElement.getFirstChild().getNodeValue();
            }
            if ((forceElement != null) && (forceElement.getFirstChild() != null)) {
                // The flag is true only when the text equals "1" after removing spaces: " 1 "
                // gives true, while "2" or "yes" give false.
                mSelf.mForceUpdate = "1".equals(forceElement.getFirstChild()
                        .getNodeValue().replace(" ", ""));
            }
            if ((hashElement != null) && (hashElement.getFirstChild() != null)) {
                mSelf.mHash = hashElement.getFirstChild().getNodeValue();
            }
            if ((sizeElement != null) && (sizeElement.getFirstChild() != null)) {
                mSelf.mSize = sizeElement.getFirstChild().getNodeValue();
            }
            if ((pnameElement != null) && (pnameElement.getFirstChild() != null)) {
                mSelf.mPname = pnameElement.getFirstChild().getNodeValue();
            }
            if ((url1Element != null)
                    && (url1Element.getFirstChild() != null)) {
                mSelf.mUrl1 = url1Element.getFirstChild().getNodeValue();
            }
            // The offer is kept only if its code is higher than the installed version code. For
            // example, with 120 installed, a vcode of 120 drops it and 121 keeps it; a missing
            // vcode leaves mVCode at its default.
            if (mSelf.mVCode <= GuideStateChecker
                    .getVersionCode(paramContext)){
                mSelf = null;
            }
        }
    }

    private void parseThirdAppInfo(Element root) {
        // Unlike the self offer, there is no channel check or version comparison, so any f2
        // element yields an offer.
        NodeList thirdNodes = root.getElementsByTagName("f2");
        if (thirdNodes != null && thirdNodes.getLength() > 0) {
            // This is constructed with true, where the self offer uses false.
            mThird = new NewVerData(true);
            Element thirdElement = (Element) thirdNodes.item(0);
            Element nameElement = (Element) thirdElement
                    .getElementsByTagName("t").item(0);
            Element pnameElement = (Element) thirdElement
                    .getElementsByTagName("p").item(0);
            Element urlElement = (Element) thirdElement
                    .getElementsByTagName("x").item(0);
            // The tag names differ from those under f1: version is v, code is vc, description is
            // desc and hash is m5.
            Element verElement = (Element) thirdElement
                    .getElementsByTagName("v").item(0);
            Element vcodeElement = (Element) thirdElement
                    .getElementsByTagName("vc").item(0);
            Element sizeElement = (Element) thirdElement
                    .getElementsByTagName("s").item(0);
            Element notiTitleElement = (Element) thirdElement
                    .getElementsByTagName("pt").item(0);
            Element notiTitleSubElement = (Element) thirdElement
                    .getElementsByTagName("pm").item(0);
            Element desElement = (Element) thirdElement
                    .getElementsByTagName("desc").item(0);
            Element forceElement = (Element) thirdElement
                    .getElementsByTagName("em").item(0);
            Element hashElement = (Element) thirdElement
                    .getElementsByTagName("m5").item(0);

            if ((nameElement != null) && (nameElement.getFirstChild() != null)) {
                mThird.mName = nameElement.getFirstChild().getNodeValue();
            }
            if ((pnameElement != null) && (pnameElement.getFirstChild() != null)) {
                mThird.mPname = pnameElement.getFirstChild().getNodeValue();
            }
            if ((urlElement != null) && (urlElement.getFirstChild() != null)) {
                // Spaces anywhere in the URL text are removed, not only at the ends.
                mThird.mUrl = 
                urlElement.getFirstChild().getNodeValue().replace(" ", "");

            }
            if ((verElement != null) && (verElement.getFirstChild() != null)) {
                mThird.mVer = verElement.getFirstChild().getNodeValue();
            }
            if ((vcodeElement != null) && (vcodeElement.getFirstChild() != null)) {
                // Spaces are stripped before parsing, so " 42 " yields 42. Tabs, newlines or other
                // non-digit text still throw NumberFormatException.
                mThird.mVCode = Integer.parseInt(vcodeElement
                        .getFirstChild().getNodeValue()
                        .replace(" ", ""));
            }
            if ((sizeElement != null) && (sizeElement.getFirstChild() != null)) {
                mThird.mSize = sizeElement.getFirstChild().getNodeValue();
            }
            if ((notiTitleElement != null) && (notiTitleElement.getFirstChild() != null)) {
                mThird.mNotiTitle = notiTitleElement.getFirstChild().getNodeValue();
            }
            if ((notiTitleSubElement != null)
                    && (notiTitleSubElement.getFirstChild() != null)) {
                mThird.mNotiTitleSub = notiTitleSubElement.getFirstChild()
                        .getNodeValue();
            }
            if ((desElement != null)
                    && (desElement.getFirstChild() != null)) {
                mThird.mDes = desElement.getFirstChild().getNodeValue();
            }
            if ((forceElement != null)
                    && (forceElement.getFirstChild() != null)) {
                mThird.mForceUpdate = "1".equals(forceElement
                        .getFirstChild().getNodeValue().replace(" ", ""));
            }
            if ((hashElement != null)
                    && (hashElement.getFirstChild() != null)) {
                mThird.mHash = hashElement.getFirstChild().getNodeValue();
            }
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "UpdateAppsInfo{mSelf=" + mSelf + ", mThird=" + mThird + '}';
    }

    public void writeToParcel(Parcel out, int flag) {
        // A null field is written as null, and readParcelable in the Parcel constructor reads it
        // back as null.
        out.writeParcelable(mSelf, 0);
        out.writeParcelable(mThird, 0);
    }
}
