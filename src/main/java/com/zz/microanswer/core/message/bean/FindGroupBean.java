/*
 * Holds one page of group search results as a list of groups, each of which can be passed between
 * screens through a Parcel. A GroupListBean is written and read field by field in one fixed order,
 * and its nested avatar sets go as a count followed by each set. The writer and the reading
 * constructor must therefore change together.
 */
package com.zz.microanswer.core.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * A page of EasemobGroup/searchGroups.
 */
public class FindGroupBean extends ResultBean<FindGroupBean> {

    /**
     * Starts as an empty list, so a page built in code can be read without a null check.
     */
    public ArrayList<GroupListBean> groupList = new ArrayList<>();

    /**
     * A group found. randImages holds sets of member avatars, one set shown at a time. pause is
     * local: it stops the avatar rotation and is not parceled.
     */
    public static class GroupListBean implements Parcelable {
        public String groupId;
        public String name;
        public String groupTheme;
        public String description;
        public String groupAvatar;
        public String coverImg;
        public int groupType;
        public int membersCount;
        public ArrayList<ArrayList<String>> randImages = new ArrayList<>();
        public transient boolean pause;

        public GroupListBean() {
        }

        protected GroupListBean(Parcel in) {
            groupId = in.readString();
            name = in.readString();
            groupTheme = in.readString();
            description = in.readString();
            groupAvatar = in.readString();
            coverImg = in.readString();
            groupType = in.readInt();
            membersCount = in.readInt();
            // The count written first tells how many string lists follow; a parcel holding 2 gives
            // two createStringArrayList calls. pause is not read, so a restored group starts with
            // it false.
            int sets = in.readInt();
            for (int i = 0; i < sets; i++) {
                randImages.add(in.createStringArrayList());
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The constructor above reads in this same order.
            dest.writeString(groupId);
            dest.writeString(name);
            dest.writeString(groupTheme);
            dest.writeString(description);
            dest.writeString(groupAvatar);
            dest.writeString(coverImg);
            dest.writeInt(groupType);
            dest.writeInt(membersCount);
            // Writes the number of sets before the sets themselves; without it the reader could
            // not tell where the lists end.
            dest.writeInt(randImages.size());
            for (ArrayList<String> set : randImages) {
                dest.writeStringList(set);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GroupListBean> CREATOR = new Creator<GroupListBean>() {
            @Override
            public GroupListBean createFromParcel(Parcel in) {
                return new GroupListBean(in);
            }

            @Override
            public GroupListBean[] newArray(int size) {
                return new GroupListBean[size];
            }
        };
    }
}
