/*
 * Holds a user's account and profile data, named as the result class by the login requests, and
 * lets it pass between Android components as a Parcelable. The top-level class carries ids and
 * status ints and owns four nested sections (basic, school, friend and privacy info), each its own
 * Parcelable. writeToParcel writes uid, sid and isNew, then each section through writeParcelable,
 * which calls that section's writeToParcel. The protected Parcel constructors read the same values
 * back in the same order and are reached through each type's CREATOR.
 */
package com.zz.microanswer.core.user.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class UserInforBean extends ResultBean<UserInforBean> implements Parcelable {

    /**
     * uid is the only long at this level. It is written with writeLong and must be read with
     * readLong at the same position.
     */
    public long uid;
    public String sid;
    public int showStep;
    public int verifyAuth;//认证类型
    public int verityStatus;//状态
    public int isThirdLogin;//是否第三方登录
    public int isNew;
    public int focusStatus;//是否关注

    /**
     * The four sections start as empty objects, so a freshly built bean never has null sections.
     * After unparceling they are whatever was written: writeParcelable records a null section as
     * null, and readParcelable returns null for it.
     */
    public BasicInfo basicInfo = new BasicInfo();
    public SchoolInfo schoolInfo = new SchoolInfo();
    public FriendInfo friendInfo = new FriendInfo();
    public PrivacyInfo privacyInfo = new PrivacyInfo();

    public UserInforBean() {
    }

    /**
     * Reads happen in exactly the order writeToParcel writes: long, string, int, then the four
     * sections. Inserting or reordering a write without matching it here shifts every later read
     * onto the wrong bytes.
     */
    protected UserInforBean(Parcel in) {
        uid = in.readLong();
        sid = in.readString();
        isNew = in.readInt();

        // Each section is read with its own class's loader so readParcelable can find that class's
        // CREATOR by name.
        basicInfo = in.readParcelable(BasicInfo.class.getClassLoader());
        schoolInfo = in.readParcelable(SchoolInfo.class.getClassLoader());
        friendInfo = in.readParcelable(FriendInfo.class.getClassLoader());
        privacyInfo = in.readParcelable(PrivacyInfo.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written contents, and none of these types
        // writes any.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(sid);
        dest.writeInt(isNew);

        dest.writeParcelable(basicInfo, flags);
        dest.writeParcelable(schoolInfo, flags);
        dest.writeParcelable(friendInfo, flags);
        dest.writeParcelable(privacyInfo, flags);
    }

    /**
     * Parcel looks up this public static field by reflection when it rebuilds a UserInforBean.
     */
    public static final Parcelable.Creator<UserInforBean> CREATOR = new Parcelable.Creator<UserInforBean>() {
        @Override
        public UserInforBean createFromParcel(Parcel in) {
            return new UserInforBean(in);
        }

        @Override
        public UserInforBean[] newArray(int size) {
            // newArray only allocates an array of nulls of the requested size; the caller fills in
            // the elements.
            return new UserInforBean[size];
        }
    };


    /**
     * Every profile basic is kept as a String, including age and height, so numeric values are
     * neither parsed nor validated here.
     */
    public static class BasicInfo implements Parcelable {
        public String avatar;
        public String nick;
        public String sex;
        public String age;
        public String hometown;
        public String height;//身高
        public String birthday;
        public String starSign;
        public String signature;
        public ArrayList<String> psLabels;//个性标签
        public String complete;

        public BasicInfo() {
        }

        /**
         * The order must mirror writeToParcel.
         */
        protected BasicInfo(Parcel in) {
            avatar = in.readString();
            nick = in.readString();
            sex = in.readString();
            age = in.readString();
            hometown = in.readString();

            height = in.readString();
            birthday = in.readString();
            starSign = in.readString();
            signature = in.readString();
            // createStringArrayList pairs with writeStringList. A null psLabels list is written as
            // a null marker and comes back as null, and an empty list comes back as a new empty
            // ArrayList.
            psLabels = in.createStringArrayList();
            complete = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(avatar);
            dest.writeString(nick);
            dest.writeString(sex);
            dest.writeString(age);
            dest.writeString(hometown);

            dest.writeString(height);
            dest.writeString(birthday);
            dest.writeString(starSign);
            dest.writeString(signature);
            dest.writeStringList(psLabels);
            dest.writeString(complete);
        }

        public static final Parcelable.Creator<BasicInfo> CREATOR = new Parcelable.Creator<BasicInfo>() {
            @Override
            public BasicInfo createFromParcel(Parcel in) {
                return new BasicInfo(in);
            }

            @Override
            public BasicInfo[] newArray(int size) {
                return new BasicInfo[size];
            }
        };
    }

    /**
     * Every field here is a String, so the constructor and writeToParcel are seven
     * readString/writeString calls that must stay in the same order.
     */
    public static class SchoolInfo implements Parcelable {
        public String schoolId;
        public String school;
        public String academy;
        public String grade;
        public String major;
        public String association;
        public String complete;

        public SchoolInfo() {
        }

        protected SchoolInfo(Parcel in) {
            schoolId = in.readString();
            school = in.readString();
            academy = in.readString();
            grade = in.readString();
            major = in.readString();
            association = in.readString();
            complete = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(schoolId);
            dest.writeString(school);
            dest.writeString(academy);
            dest.writeString(grade);
            dest.writeString(major);
            dest.writeString(association);
            dest.writeString(complete);
        }

        public static final Parcelable.Creator<SchoolInfo> CREATOR = new Parcelable.Creator<SchoolInfo>() {
            @Override
            public SchoolInfo createFromParcel(Parcel in) {
                return new SchoolInfo(in);
            }

            @Override
            public SchoolInfo[] newArray(int size) {
                return new SchoolInfo[size];
            }
        };
    }

    /**
     * As in SchoolInfo, the fields are seven strings, and their read order in the Parcel
     * constructor must match writeToParcel.
     */
    public static class FriendInfo implements Parcelable {
        public String job;//职业
        public String friendViews;//交友观
        public String loveViews;//恋爱观
        public String emotionStatus;//情感状态
        public String invitation;//邀请
        public String skills;//技能
        public String complete;

        public FriendInfo() {
        }

        protected FriendInfo(Parcel in) {
            job = in.readString();
            friendViews = in.readString();
            loveViews = in.readString();
            emotionStatus = in.readString();
            invitation = in.readString();
            skills = in.readString();
            complete = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(job);
            dest.writeString(friendViews);
            dest.writeString(loveViews);
            dest.writeString(emotionStatus);
            dest.writeString(invitation);
            dest.writeString(skills);
            dest.writeString(complete);
        }

        public static final Parcelable.Creator<FriendInfo> CREATOR = new Parcelable.Creator<FriendInfo>() {
            @Override
            public FriendInfo createFromParcel(Parcel in) {
                return new FriendInfo(in);
            }

            @Override
            public FriendInfo[] newArray(int size) {
                return new FriendInfo[size];
            }
        };
    }

    /**
     * applyStatus is the only int among the nested sections, so its readInt and writeInt must stay
     * third, between contact and applyTitle.
     */
    public static class PrivacyInfo implements Parcelable {
        public String favBody;//心仪身材
        public String contact;//联系方式
        public int applyStatus;// 申请状态
        public String applyTitle;
        public String complete;

        public PrivacyInfo() {
        }

        protected PrivacyInfo(Parcel in) {
            favBody = in.readString();
            contact = in.readString();
            applyStatus = in.readInt();
            applyTitle = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(favBody);
            dest.writeString(contact);
            dest.writeInt(applyStatus);
            dest.writeString(applyTitle);
        }

        public static final Parcelable.Creator<PrivacyInfo> CREATOR = new Parcelable.Creator<PrivacyInfo>() {
            @Override
            public PrivacyInfo createFromParcel(Parcel in) {
                return new PrivacyInfo(in);
            }

            @Override
            public PrivacyInfo[] newArray(int size) {
                return new PrivacyInfo[size];
            }
        };
    }
}
