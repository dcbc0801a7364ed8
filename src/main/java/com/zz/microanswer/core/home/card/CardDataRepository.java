/*
 * Keeps the current stack of recommended-user cards in memory and mirrors it to shared preferences
 * as JSON, under a key unique to each user. The constructor builds that key from the uid and loads
 * any saved list. The add and remove methods edit the list and mark it as changed, and
 * dataLocalize writes it back only when it has changed and is not empty. Emptying the list through
 * a remove wipes the stored copy at once. A loaded list of four or fewer cards raises
 * needToPreStrain so callers know to fetch more.
 */
package com.zz.microanswer.core.home.card;

import android.text.TextUtils;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.SPUtils;

import java.util.ArrayList;

public class CardDataRepository {

    /**
     * Suffixed with the uid in the constructor (uid 7 gives key_card_data_localize_7), so each
     * account has its own saved cards.
     */
    public String KEY_CARD_DATA_LOCALIZE = "key_card_data_localize_";
    private boolean hadOldData = false;
    private ArrayList<CommendUserBean.CommendUser> cardList;
    //看数据本身是否有所修改，没有修改的话就不本地化
    private boolean dataChange = false;
    //是否需要预备再次拉取数据
    private boolean needToPreStrain = false;

    public CardDataRepository() {
        KEY_CARD_DATA_LOCALIZE = KEY_CARD_DATA_LOCALIZE + UserInfoManager.getInstance().getUid();
        getDataFromLocalize();
    }

    /**
     * Skipped when nothing has changed. An empty list is never written here; its cleared state
     * comes from clearOldData instead. An empty JSON string leaves the previous copy in place.
     */
    public void dataLocalize() {
        if (dataChange && cardList != null && cardList.size() > 0) {
            CommendUserBean commendUserBean = new CommendUserBean();
            commendUserBean.recommendUsers = cardList;
            String dataSt = GsonUtils.getInstance().generateJson(commendUserBean);
            if (!TextUtils.isEmpty(dataSt)) {
                SPUtils.putShareData(KEY_CARD_DATA_LOCALIZE, dataSt);
            }
            dataChange = false;
        }
    }

    private void getDataFromLocalize() {
        CommendUserBean dataBean = null;
        String dataSt = SPUtils.getShareData(KEY_CARD_DATA_LOCALIZE);
        if (!TextUtils.isEmpty(dataSt)) {
            dataBean = GsonUtils.getInstance().fromBean(dataSt, CommendUserBean.class);
            if (dataBean != null && dataBean.recommendUsers != null && dataBean.recommendUsers.size() > 0) {
                this.cardList = dataBean.recommendUsers;
                if (cardList != null && cardList.size() > 0) {
                    hadOldData = true;
                }
                // Threshold for fetching more: a saved list of 3 cards sets the flag, and a list
                // of 5 does not.
                if (cardList != null && cardList.size() <= 4) {
                    setNeedToPreStrain(true);
                }
            }
        }
    }

    /**
     * CommendUser does not override equals, so only that exact instance is removed.
     */
    public void remove(CommendUserBean.CommendUser commendUser) {
        if (cardList != null && cardList.size() > 0) {
            cardList.remove(commendUser);
            if (cardList.size() == 0) {
                clearOldData();
            }
            dataChange = true;
        }
    }

    public void remove(int position) {
        if (cardList != null && cardList.size() > 0 && position >= 0 && position < cardList.size()) {
            cardList.remove(position);
            if (cardList.size() == 0) {
                clearOldData();
            }
            dataChange = true;
        }
    }

    public void remove() {
        if (cardList != null && cardList.size() > 0) {
            cardList.remove(0);
            if (cardList.size() == 0) {
                clearOldData();
            }
            dataChange = true;
        }
    }

    public void add(CommendUserBean.CommendUser commendUser) {
        if (cardList == null) {
            cardList = new ArrayList<>();
        }
        dataChange = true;
        cardList.add(commendUser);
    }

    public void add(ArrayList<CommendUserBean.CommendUser> commendUserBeans) {
        if (cardList == null) {
            cardList = new ArrayList<>();
        }
        cardList.addAll(commendUserBeans);
        dataChange = true;
    }

    /**
     * Returns the live list. Edits made through it do not set dataChange, so dataLocalize may skip
     * them.
     */
    public ArrayList<CommendUserBean.CommendUser> getCardList() {
        if (cardList == null) {
            cardList = new ArrayList<>();
        }
        return cardList;
    }

    private boolean isEmpty() {
        return cardList == null || cardList.size() == 0;
    }

    /**
     * True only when the list came from storage and still has cards.
     */
    public boolean hadOldData() {
        return hadOldData && !isEmpty();
    }

    private void clearOldData() {
        SPUtils.putShareData(KEY_CARD_DATA_LOCALIZE, "");
        hadOldData = false;
    }

    public boolean isNeedToPreStrain() {
        return needToPreStrain;
    }

    public void setNeedToPreStrain(boolean needToPreStrain) {
        this.needToPreStrain = needToPreStrain;
    }
}
