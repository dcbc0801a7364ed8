/*
 * Loads the built-in face set from the bundled "info.plist" asset and splits it into pages of
 * twenty, each page a ChatFaceFragment that gets its slice of image paths and names as arguments.
 * It is a process-wide singleton whose isInit flag keeps initFace from parsing twice;
 * getTextFaceUtil runs initFace with the application context if nothing has built the TextFaceUtil
 * yet. It also seeds the emoji database with two fixed parent rows when the database is empty. For
 * a downloaded pack, it parses that pack's "emoji.plist" and inserts one child row per face
 * through EmojiDBHelper.
 */
package com.zz.microanswer.core.message;

import android.content.Context;
import android.os.Bundle;
import android.util.Xml;

import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.message.face.PlatEmojiFragment;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.utils.TextFaceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChatFaceManager{



    public static final int TYPE_FROM_CHAT=1;

    public static final int TYPE_FROM_COMMNET=2;

    /**
     * Holds TYPE_FROM_CHAT, TYPE_FROM_COMMNET or the initial 0, as set through setInit or
     * setFromWhere; this class only stores it.
     */
    private int fromWhere=0;


    /**
     * These three values go into EmojiBean.setType and into EmojiDBHelper.queryChild, so they must
     * match the rows already stored.
     */
    public static final int TYPE_PARENT_EMOJI = 1;

    public static final int TYPE_EMOJI = 2;

    public static final int TYPE_CHILD = 3;

    /**
     * Used as both faceId and parentId of the seeded parent rows, so lookups by either field find
     * them.
     */
    public static String ID_DEAFULT_EMOJI = "-100";

    public static String ID_DEAFULT_USER_EMOJI = "-101";

    private static ChatFaceManager instance;

    private ArrayList<BaseFragment> chatFaceFragments;

    private String[] paths;

    private String[] names;

    private boolean isInit = false;

    private TextFaceUtil textFaceUtil;

    public static ChatFaceManager getInstance() {
        if (instance == null) {
            synchronized (ChatFaceManager.class) {
                if (instance == null) {
                    instance = new ChatFaceManager();
                }
            }
        }
        return instance;
    }

    public void initFace(Context context) {
        if (!isInit) {
            ArrayList<String> name = new ArrayList<String>();
            ArrayList<String> picturePath = new ArrayList<String>();
            // Try-with-resources closes the asset stream even when parsing throws; on an error the
            // names and paths read so far are still kept.
            try (InputStream is = context.getAssets().open("info.plist")) {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(is, "UTF-8");
                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        // 开始元素事件
                        case XmlPullParser.START_TAG:
                            // Each face entry is read as a key whose text is "chs" or "png",
                            // followed by the value in the next string element.
                            if (xmlPullParser.getName().equals("key")) {
                                xmlPullParser.next();
                                if ("chs".equals(xmlPullParser.getText())) {
                                    // Four next() calls move from the key's text past its end tag,
                                    // the whitespace text, and the string start tag to the
                                    // string's text. This relies on exactly one whitespace text
                                    // node between key and string.
                                    for (int i = 0; i < 4; i++) {
                                        xmlPullParser.next();
                                    }
                                    name.add(xmlPullParser.getText());
                                }
                                if ("png".equals(xmlPullParser.getText())) {
                                    for (int i = 0; i < 4; i++) {
                                        xmlPullParser.next();
                                    }
                                    picturePath.add(getTruePath(xmlPullParser.getText()));
                                }
                            }
                            break;
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }

            chatFaceFragments = new ArrayList<BaseFragment>();
            // The two arrays are built from separate lists, so the names and paths of one face
            // line up by index only if the plist gives both keys for every entry.
            paths = picturePath.toArray(new String[0]);
            names = name.toArray(new String[0]);
            if(paths.length!=0){
                // One page per twenty faces, rounded up: 45 paths give ceil(2.25) = 3 pages. If no
                // paths were read, no pages are made, but the TextFaceUtil is still built and
                // isInit is still set.
                int length =(int) Math.ceil(paths.length / 20f);
                for (int i = 0; i < length; i++) {
                    ChatFaceFragment  faceFragment = new ChatFaceFragment();
                    String[] itemPaths = getFaceFragmentPicture(i, paths);
                    // The same slicing is applied to names so that slot k of a page's names
                    // matches slot k of its paths.
                    String[] itemNames = getFaceFragmentPicture(i, names);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("paths", itemPaths);
                    bundle.putStringArray("names", itemNames);
                    faceFragment.setArguments(bundle);
                    chatFaceFragments.add(faceFragment);
                }
            }

            textFaceUtil = new TextFaceUtil(context, paths, names);
            isInit = true;
        }
    }

    /**
     * Passing false here lets the next initFace call parse the asset again and replace the pages,
     * arrays and TextFaceUtil.
     */
    public void setInit(boolean init, int fromWhere) {
        this.isInit = init;
        setFromWhere(fromWhere);
    }


    public void setFromWhere(int fromWhere){
        this.fromWhere=fromWhere;
    }

    public int getFromWhere(){
        return fromWhere;
    }

    private String getTruePath(String text) {
        // The "png" value from the plist is a base file name; the name actually used is that name
        // plus "@2x.png".
        return text + "@2x.png";
    }


    /**
     * Seeding runs only on an empty table, so the two default parents are inserted once and the
     * EmojiDataHelper work is started only then.
     */
    public void initFaceData() {
        if(EmojiDBHelper.getInstance().isEmpty()) {
            deafultFaceData();
            new EmojiDataHelper().start();
        }
    }


    private void deafultFaceData() {
        EmojiBean deafult =new EmojiBean();
        deafult.setType(TYPE_PARENT_EMOJI);
        deafult.setTitle("");
        deafult.setPathUrl("");
        deafult.setLink("");
        deafult.setFaceId(ID_DEAFULT_EMOJI);
        deafult.setParentId(ID_DEAFULT_EMOJI);
        deafult.setFirstImage("");
        // The built-in set's parent row records 6 and position 0; the user set's row below records
        // 1 and position 1.
        deafult.setCount(6);
        deafult.setDownload(1);
        deafult.setPosition(0);
        deafult.setTime(System.currentTimeMillis());
        EmojiDBHelper.getInstance().insert(deafult);

        EmojiBean userEmoji=new  EmojiBean();
        userEmoji.setType(TYPE_PARENT_EMOJI);
        userEmoji.setTitle("");
        userEmoji.setPathUrl("");
        userEmoji.setLink("");
        userEmoji.setFaceId(ID_DEAFULT_USER_EMOJI);
        userEmoji.setParentId(ID_DEAFULT_USER_EMOJI);
        userEmoji.setFirstImage("");
        userEmoji.setDownload(1);
        userEmoji.setPosition(1);
        userEmoji.setCount(1);
        userEmoji.setTime(System.currentTimeMillis());
        EmojiDBHelper.getInstance().insert(userEmoji);

    }



    /**
     * Returns a fixed array of twenty for page i, taking elements i*20 through i*20+19. On the
     * last page, the slots past the end of the source stay null: page 2 of 45 items holds items 40
     * to 44 in slots 0 to 4 and nulls in slots 5 to 19.
     */
    private String[] getFaceFragmentPicture(int i, String[] faceIcons) {
        String[] faceFragmentFace = new String[20];
        for (int j = i * 20; j < (i + 1) * 20; j++) {
            if (j < faceIcons.length) {
                faceFragmentFace[j % 20] = faceIcons[j];
            }
        }
        return faceFragmentFace;
    }


    /**
     * Only clears the static reference, so the next getInstance call builds a fresh, uninitialised
     * manager. Callers that kept the old object still hold it.
     */
    public void releaseInstance(){
        if(instance!=null){
            instance =null;
        }
    }

    /**
     * 释放资源。
     */
    public void release() {
        // After this, getChatFaceFragments returns null until initFace builds the list again,
        // which it does only while isInit is false.
        if (chatFaceFragments != null) {
            chatFaceFragments.clear();
            chatFaceFragments=null;
        }
    }

    public String[] getNames() {
        return names;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public String[] getPaths() {
        return paths;
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    public ArrayList<BaseFragment> getChatFaceFragments() {
        return chatFaceFragments;
    }

    public void setChatFaceFragments(ArrayList<BaseFragment> chatFaceFragments) {
        this.chatFaceFragments = chatFaceFragments;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public TextFaceUtil getTextFaceUtil() {
        if (textFaceUtil == null) {
            initFace(MaApplication.getGloablContext());
        }
        return textFaceUtil;
    }


    /**
     * chatFaceFragments must already exist, so initFace has to run first. A first page with index
     * 0 under the user-emoji parent id is always added. Further pages follow, each holding eight
     * faces after the first one.
     */
    private void addFacePageToDB(String parentId) {
        ArrayList<EmojiBean> userFace=EmojiDBHelper.getInstance().queryChild(parentId,TYPE_CHILD);
        PlatEmojiFragment fragment=new PlatEmojiFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("index",0);
        bundle.putString("parentId",EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
        fragment.setArguments(bundle);
        chatFaceFragments.add(fragment);
        if(userFace!=null && userFace.size()>0){
            int facePosition=userFace.size()-1;
            // With 17 children, facePosition is 16 and ceil(16/8) gives 2 extra pages, with
            // indexes 1 and 2, so the parent's count becomes 3. With a single child, facePage is 0
            // and the count becomes 1.
            int facePage=(int)Math.ceil((float)(facePosition)/8);
            for(int i=0;i<facePage;i++){
                PlatEmojiFragment  fragments=new PlatEmojiFragment();
                Bundle bundles=new Bundle();
                bundles.putInt("index",i+1);
                bundles.putString("parentId",parentId);
                fragments.setArguments(bundles);
                chatFaceFragments.add(fragments);
            }
            EmojiBean bean=EmojiDBHelper.getInstance().query(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
            if(bean!=null){
                bean.setCount(facePage+1);
                EmojiDBHelper.getInstance().update(bean);
            }
        }else{
            EmojiBean bean=EmojiDBHelper.getInstance().query(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
            if(bean!=null){
                bean.setCount(1);
                EmojiDBHelper.getInstance().update(bean);
            }
        }
    }


    /**
     * Returns how many child rows were inserted for this pack. It returns 0 when the pack folder
     * or its emoji.plist is missing under the user emoji path.
     */
    public int parserEmoji(EmojiBean parent) {
        int childNum =0;
       File file =new File(UserChatHelper.getInstance().getEmojiPath()+parent.getParentId());
        if(!file.exists()){
           return childNum;
       }
       File xmlFile = new File(UserChatHelper.getInstance().getEmojiPath()+parent.getParentId()+"/emoji.plist");
        if(!xmlFile.exists()){
            return childNum;
        }
        // If parsing fails partway, the rows inserted before the error stay in the database and
        // the count so far is returned.
        try (InputStream is = new FileInputStream(xmlFile)) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(is, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            String finalName=null;
            String title =null;
            String faceType =null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 开始元素事件
                    case XmlPullParser.START_TAG:
                        // The filename, chs and ext values may come in any order within an entry.
                        // The check after each key inserts a row as soon as all three are known,
                        // then clears them for the next entry.
                        if (xmlPullParser.getName().equals("key")) {
                            xmlPullParser.next();
                            if ("filename".equals(xmlPullParser.getText())) {
                                // Same four-step skip as in initFace, from the key's text to the
                                // following string's text.
                                for (int i = 0; i < 4; i++) {
                                    xmlPullParser.next();
                                }
                                finalName=xmlPullParser.getText();
                            }
                            if ("chs".equals(xmlPullParser.getText())) {
                                for (int i = 0; i < 4; i++) {
                                    xmlPullParser.next();
                                }
                                title=xmlPullParser.getText();
                            }
                            if ("ext".equals(xmlPullParser.getText())) {
                                for (int i = 0; i < 4; i++) {
                                    xmlPullParser.next();
                                }
                                faceType=xmlPullParser.getText();
                            }
                            if(finalName!=null && title!=null && faceType!=null ){
                                insertEmojiBean(parent, finalName, title, faceType, file.getAbsolutePath());
                                finalName=null;
                                title=null;
                                faceType=null;
                                childNum=childNum+1;
                            }
                        }
                        break;
                }
                eventType=xmlPullParser.next();
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
        return childNum;
    }

    /**
     * The local image path joins the pack folder and "finalName.faceType": with folder P, "smile"
     * and "gif", it is "P/smile.gif". The link appends the same file name directly to the parent's
     * pathUrl, with no separator added.
     */
    private EmojiBean insertEmojiBean(EmojiBean parent, String finalName, String title, String faceType, String parentPath) {
        EmojiBean faceBean =new EmojiBean();
        faceBean.setFaceId("");
        faceBean.setType(TYPE_CHILD);
        faceBean.setDownload(2);
        faceBean.setTime(System.currentTimeMillis());
        faceBean.setPosition(0);
        faceBean.setCount(0);
        faceBean.setFirstImage(parentPath+"/"+finalName+"."+faceType);
        faceBean.setLink(parent.getPathUrl()+finalName+"."+faceType);
        faceBean.setPathUrl(parent.getPathUrl());
        faceBean.setParentId(parent.getParentId());
        faceBean.setTitle(title);
        EmojiDBHelper.getInstance().insert(faceBean);
        return faceBean;
    }
}
