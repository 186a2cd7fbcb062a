/*
 * Opens one downloaded SQLite question-bank file when the object is built, then runs read-only
 * queries that map its rows into beans for offline practice screens. The queries cover menu
 * chapters, papers by flag or class type, the chapter class-type tree, and the question cards of a
 * paper. Card lists are built in a chain: queryAllCard calls queryDaTi for the paper's section
 * nodes, querySingleClassDaTi for each node, and queryCompose to expand composite questions.
 * querySingleCardBean then loads full details for one question ID. Every query uses the single
 * database handle set in the constructor, so the constructor must succeed first.
 */
package com.tormetro.shengcaitiku.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tormetro.shengcaitiku.bean.LoginBean;
import com.tormetro.shengcaitiku.bean.OffLineCardBean;
import com.tormetro.shengcaitiku.bean.OffLineChapterBean;
import com.tormetro.shengcaitiku.bean.OffLinePaperBean;
import com.tormetro.shengcaitiku.download.loader.StorageUtil;
import com.tormetro.shengcaitiku.store.Preferences;
import com.tormetro.shengcaitiku2.bean.DoTikuQuemMenuBean;
import com.tormetro.shengcaitiku2.bean.DoTikuQuemMenuClassTypeBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线缓存模式的数据库操作类
 */
public class DownloadDBHelper {
    /**
     * Read only in the constructor, to look up preferences and the download directory.
     */
    private Context mContext;
    /**
     * Name of the directory under the download path that holds sctk_update.db.
     */
    private String questionID;  //缓存的数据库ID

    /**
     * Assigned in the constructor on every branch that does not throw, so it is non-null on any
     * constructed instance and every query reads through it.
     */
    private SQLiteDatabase database;

    public DownloadDBHelper(Context context, String questionID) throws IOException {
        this.mContext=context;
        this.questionID=questionID;
        File file;
        String path;
        // A null load status selects the shared layout <download>/<questionID>/sctk_update.db; any
        // other value selects a per-user directory first.
        if (Preferences.getLoadStatus(mContext)==null){
            path = StorageUtil.getDownloadPath(mContext) + "/" + questionID + "/sctk_update.db";
            file = new File(path);
            // The inner branch builds the same shared path again, so if the file is missing here
            // the constructor throws IOException.
            if (!file.exists()){
                path=StorageUtil.getDownloadPath(mContext)+"/"+questionID+"/sctk_update.db";
                file=new File(path);
                if (file.exists()){
                    database = context.openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
                }else{
                    // Thrown without a message; callers only learn that no database file was
                    // found.
                    throw new IOException();
                }
            }else{
                database = context.openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
            }
        }else{
            Log.e("！！！！！！！！！！！","登录");
            // For example, with user ID 42 and questionID abc, the path is
            // <download>/42/abc/sctk_update.db; if that file is absent,
            // <download>/abc/sctk_update.db is tried next.
            LoginBean bean = Preferences.getUserInfo(mContext);
            path = StorageUtil.getDownloadPath(mContext) + "/" + bean.getUserID() + "/" + questionID + "/sctk_update.db";
            file=new File(path);
            if (!file.exists()){
                // 用户目录下没有时退回到公共目录
                path=StorageUtil.getDownloadPath(mContext)+"/"+questionID+"/sctk_update.db";
                file=new File(path);
                if (file.exists()){
                    database = context.openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
                }else{
                    // Reached only when neither the per-user file nor the shared file exists.
                    throw new IOException();
                }
            }else{
                database = context.openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
            }
        }
    }

    /**
     * 查询离线缓存章节
     *
     * @return
     */
    public ArrayList<OffLineChapterBean> queryMenu() {
        // Each menu row becomes one bean, in the order of the menu's Order column; an empty table
        // yields an empty list, not null.
        ArrayList<OffLineChapterBean> cBeanList = new ArrayList<OffLineChapterBean>();
        // The left outer join keeps every menu row even when no authority row has the same Flag;
        // the authority columns are then null. Order is back-quoted because it is an SQL keyword.
        String sql = "select l.Flag as Flag , l.ModuleName as ModuleName, l.ImageUrl as ImageUrl, l.Name, l.QuePlanID as QuePlanID , e.NoPayCheckStandardAnswer, e.NoPayCheckVideoNum, e.NoPayCheckStandardAnswer from tb_L_QueMenu l left outer join tb_E_Authority e " +
                "on l.Flag = e.Flag ORDER BY l.`Order`";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                OffLineChapterBean bean = new OffLineChapterBean();
                String imgURL = cursor.getString(cursor.getColumnIndex("ImageUrl"));
                // Only the file name after the last slash of ImageUrl is stored.
                bean.setImgURL(getSubString(imgURL));
                bean.setChapterName(cursor.getString(cursor.getColumnIndex("Name")));
                bean.setQuestionID(cursor.getString(cursor.getColumnIndex("QuePlanID")));
                // NoPayCheckStandardAnswer is selected twice and read by name, so this setter and
                // setAllowAllStardAnser receive the same value.
                bean.setPaperAnswerNum(cursor.getString(cursor.getColumnIndex("NoPayCheckStandardAnswer")));
                bean.setAllowVideoNum(cursor.getString(cursor.getColumnIndex("NoPayCheckVideoNum")));
                bean.setAllowAllStardAnser(cursor.getString(cursor.getColumnIndex("NoPayCheckStandardAnswer")));
                bean.setFlag(cursor.getString(cursor.getColumnIndex("Flag")));
                bean.setModuleName(cursor.getString(cursor.getColumnIndex("ModuleName")));
                cBeanList.add(bean);
            }
            if (cursor != null) {
                cursor.close();
            }
            return cBeanList;
        } else {
            return cBeanList;
        }
    }


    /**
     * 处理文件名称
     *
     * @param imgUrl
     * @return
     */
    private String getSubString(String imgUrl) {
        // For "img/menu/a.png", lastIndexOf gives 8 and the result is "a.png"; a string with no
        // slash gives -1, so substring(0) returns it unchanged.
        int position = imgUrl.lastIndexOf("/");
        return imgUrl.substring(position + 1);
    }


    /**
     * 查找离线缓存章节
     *
     * @param name 章节名称
     * @return
     */
    public OffLineChapterBean queryMenuByName(String name) {
        // Returned as a blank bean when no row has this name, so callers never get null.
        OffLineChapterBean bean = new OffLineChapterBean();
        String sql = "select l.Flag as Flag , l.ModuleName as ModuleName, l.ImageUrl as ImageUrl, l.Name, l.QuePlanID as QuePlanID , e.NoPayCheckStandardAnswer, e.NoPayCheckVideoNum, e.NoPayCheckStandardAnswer from tb_L_QueMenu l left outer join tb_E_Authority e " +
                "on l.Flag = e.Flag WHERE l.Name = ? ORDER BY l.`Order`";
        Cursor cursor = database.rawQuery(sql, new String[]{name});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The bean is replaced on each row, so if several menu rows share the name, the
                // last row in Order wins.
                bean = new OffLineChapterBean();
                String imgURL = cursor.getString(cursor.getColumnIndex("ImageUrl"));
                bean.setImgURL(getSubString(imgURL));
                bean.setChapterName(cursor.getString(cursor.getColumnIndex("Name")));
                bean.setQuestionID(cursor.getString(cursor.getColumnIndex("QuePlanID")));
                bean.setPaperAnswerNum(cursor.getString(cursor.getColumnIndex("NoPayCheckStandardAnswer")));
                bean.setAllowVideoNum(cursor.getString(cursor.getColumnIndex("NoPayCheckVideoNum")));
                bean.setAllowAllStardAnser(cursor.getString(cursor.getColumnIndex("NoPayCheckStandardAnswer")));
                bean.setFlag(cursor.getString(cursor.getColumnIndex("Flag")));
                bean.setModuleName(cursor.getString(cursor.getColumnIndex("ModuleName")));
            }
            if (cursor != null) {
                cursor.close();
            }
            return bean;
        } else {
            return bean;
        }
    }

    /**
     * 查询试卷
     *
     * @param flag
     * @return
     */
    public ArrayList<OffLinePaperBean> queryPaper(String flag) {
        ArrayList<OffLinePaperBean> pBeanList = new ArrayList<OffLinePaperBean>();
        // The inner join drops plan rows whose PaperID has no exam paper; the flag is bound as a
        // parameter and results follow the plan's Order.
        String sql = "select e.ExamPaperID, e.PaperName from tb_l_DownPaperQuePlan as p inner join tb_E_ExamPaper as e on p.PaperID = e.ExamPaperID where p.Flag =? ORDER BY p.`Order` ASC";
        Cursor cursor = database.rawQuery(sql, new String[]{flag});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                OffLinePaperBean bean = new OffLinePaperBean();
                bean.setPaperName(cursor.getString(cursor.getColumnIndex("PaperName")));
                bean.setPaperID(cursor.getString(cursor.getColumnIndex("ExamPaperID")));
                pBeanList.add(bean);
            }
            if (cursor != null) {
                cursor.close();
            }
            return pBeanList;
        } else {
            return pBeanList;
        }
    }

    /**
     * 查询试卷
     *
     * @param ClassTypeid
     * @return
     */
    public ArrayList<OffLinePaperBean> queryClassPaper(String ClassTypeid) {
        ArrayList<OffLinePaperBean> pBeanList = new ArrayList<OffLinePaperBean>();
        // Same paper lookup as queryPaper(String), but filtered by the plan's ClassTypeid instead
        // of Flag.
        String sql = "select e.ExamPaperID, e.PaperName from tb_l_DownPaperQuePlan as p inner join tb_E_ExamPaper as e on p.PaperID = e.ExamPaperID where p.ClassTypeid =? ORDER BY p.`Order` ASC";
        Cursor cursor = database.rawQuery(sql, new String[]{ClassTypeid});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                OffLinePaperBean bean = new OffLinePaperBean();
                bean.setPaperName(cursor.getString(cursor.getColumnIndex("PaperName")));
                bean.setPaperID(cursor.getString(cursor.getColumnIndex("ExamPaperID")));
                pBeanList.add(bean);
            }
            if (cursor != null) {
                cursor.close();
            }
            return pBeanList;
        } else {
            return pBeanList;
        }
    }


    /*
     * =================================================================
     * 从数据库读取1号题库需要的信息
     * =================================================================
     * */
    //查询栏目
    public List<DoTikuQuemMenuBean> queryOffDo1AcitivityMenu() {
        // Runs the same menu query as queryMenu but fills the bean type used by the question-bank
        // activity; authority columns are selected but not read here.
        ArrayList<DoTikuQuemMenuBean> cBeanList = new ArrayList<DoTikuQuemMenuBean>();
        String sql = "select l.Flag as Flag , l.ModuleName as ModuleName, l.ImageUrl as ImageUrl, l.Name, l.QuePlanID as QuePlanID , e.NoPayCheckStandardAnswer, e.NoPayCheckVideoNum, e.NoPayCheckStandardAnswer from tb_L_QueMenu l left outer join tb_E_Authority e " +
                "on l.Flag = e.Flag ORDER BY l.`Order`";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DoTikuQuemMenuBean bean = new DoTikuQuemMenuBean();
                String imgURL = cursor.getString(cursor.getColumnIndex("ImageUrl"));
                bean.setImgURL(getSubString(imgURL));
                bean.setName(cursor.getString(cursor.getColumnIndex("Name")));
                bean.setFlag(cursor.getString(cursor.getColumnIndex("Flag")));
                bean.setModuleName(cursor.getString(cursor.getColumnIndex("ModuleName")));
                // Every menu bean gets this same literal string, not a value read from the row.
                bean.setMenuManageButtonID("tb_dic_MenuManageID");
                cBeanList.add(bean);
                // Each row is also printed to standard output, which re-reads four columns from
                // the cursor.
                System.out.println("mzy查询记录imgURL：" + imgURL + ",Name:" + cursor.getString(cursor.getColumnIndex("Name"))
                        + ",Flag:" + cursor.getString(cursor.getColumnIndex("Flag")) + ",ModuleName:" + cursor.getString(cursor.getColumnIndex("ModuleName")) +
                        ",tb_dic_MenuManageID：" + bean.getMenuManageButtonID());
            }
            if (cursor != null) {
                cursor.close();
            }
            return cBeanList;
        } else {
            return cBeanList;
        }
    }

    //查询试卷
    public DoTikuQuemMenuBean queryPaper(DoTikuQuemMenuBean quemBean) {
        // Fills and returns the caller's own bean instead of a new one, so the caller's object is
        // changed.
        List<DoTikuQuemMenuClassTypeBean> pBeanList = new ArrayList<DoTikuQuemMenuClassTypeBean>();
        String sql = "select e.ExamPaperID, e.PaperName from tb_l_DownPaperQuePlan as p inner join tb_E_ExamPaper as e on p.PaperID = e.ExamPaperID where p.Flag =? ORDER BY p.`Order` ASC";
        String flag = quemBean.getFlag();
        Cursor cursor = database.rawQuery(sql, new String[]{flag});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DoTikuQuemMenuClassTypeBean bean = new DoTikuQuemMenuClassTypeBean();
                bean.setTypeName(cursor.getString(cursor.getColumnIndex("PaperName")));
                bean.setTypeID(cursor.getString(cursor.getColumnIndex("ExamPaperID")));
                //试卷为类型2
                bean.setType("2");
                pBeanList.add(bean);
                System.out.println("mzy查询试卷信息PaperName：" + cursor.getString(cursor.getColumnIndex("PaperName")) + ",ExamPaperID:" + cursor.getString(cursor.getColumnIndex("ExamPaperID")));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // The list is set even when the cursor is null, so the bean then carries an empty list.
        quemBean.setData(pBeanList);
        return quemBean;
    }


    
    /*=================================================================*/
    /**
     * 查询每一个章节的问题分类
     *
     * @return
     */
    public ArrayList<OffLinePaperBean> queryOffLineClass(String flag) {
        // Stays null only when rawQuery returns a null cursor; otherwise an empty or filled list
        // is returned.
        ArrayList<OffLinePaperBean> pBeanList = null;
        String sql = "select ClassTypeid, ChildState,Name from Tb_E_ChapterClassTypeID where Flag =? and Deep = ? ORDER BY OrdetList ASC";
        // Deep is bound as "1", so only top-level class types of this Flag are returned, sorted by
        // the OrdetList column as spelled in the table.
        Cursor cursor = database.rawQuery(sql, new String[]{flag, "1"});
        if (cursor != null) {
            try {
                pBeanList = new ArrayList<OffLinePaperBean>();
                while (cursor.moveToNext()) {
                    OffLinePaperBean bean = new OffLinePaperBean();
                    bean.setPaperName(cursor.getString(cursor.getColumnIndex("Name")));
                    bean.setPaperID(cursor.getString(cursor.getColumnIndex("ClassTypeid")));
                    // ChildState is read as an int and stored as the has-next marker for drilling
                    // into children.
                    bean.setHasNext(cursor.getInt(cursor.getColumnIndex("ChildState")));
                    // Set to the constant 1 because the query already restricts rows to depth 1.
                    bean.setDeep(1);
                    bean.setIsClass(true);
                    pBeanList.add(bean);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return pBeanList;
    }

    /**
     * 查询子分类列表——单纯用于显示问题分类名称列表
     *
     * @return
     */
    public ArrayList<OffLinePaperBean> queryOffLineChildClass(String ParentId) {
        ArrayList<OffLinePaperBean> pBeanList = null;
        // No depth filter, so every direct child row of ParentId is returned, and its depth is
        // read from each row.
        String sql = "select ClassTypeid, ChildState,Name,Deep from Tb_E_ChapterClassTypeID where ParentId =? ORDER BY OrdetList ASC";
        Cursor cursor = database.rawQuery(sql, new String[]{ParentId});
        if (cursor != null) {
            try {
                pBeanList = new ArrayList<OffLinePaperBean>();
                while (cursor.moveToNext()) {
                    OffLinePaperBean bean = new OffLinePaperBean();
                    bean.setPaperName(cursor.getString(cursor.getColumnIndex("Name")));
                    bean.setPaperID(cursor.getString(cursor.getColumnIndex("ClassTypeid")));
                    bean.setHasNext(cursor.getInt(cursor.getColumnIndex("ChildState")));
                    bean.setDeep(cursor.getInt(cursor.getColumnIndex("Deep")));
                    bean.setIsClass(true);
                    pBeanList.add(bean);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return pBeanList;
    }

    /**
     * 查询子分类列表
     *
     * @return
     */
    public ArrayList<OffLinePaperBean> queryOffLineChildClass(String ParentId, String Deep) {
        ArrayList<OffLinePaperBean> pBeanList = null;
        // Adds a Deep filter to the single-argument overload; both values are bound as strings.
        String sql = "select ClassTypeid, ChildState,Name,Deep from Tb_E_ChapterClassTypeID where ParentId =? and Deep=? ORDER BY OrdetList ASC";
        Cursor cursor = database.rawQuery(sql, new String[]{ParentId, Deep});
        if (cursor != null) {
            try {
                pBeanList = new ArrayList<OffLinePaperBean>();
                while (cursor.moveToNext()) {
                    OffLinePaperBean bean = new OffLinePaperBean();
                    bean.setPaperName(cursor.getString(cursor.getColumnIndex("Name")));
                    bean.setPaperID(cursor.getString(cursor.getColumnIndex("ClassTypeid")));
                    bean.setHasNext(cursor.getInt(cursor.getColumnIndex("ChildState")));
                    bean.setDeep(cursor.getInt(cursor.getColumnIndex("Deep")));
                    bean.setIsClass(true);
                    pBeanList.add(bean);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return pBeanList;
    }

    /*=================================================================*/


    /**
     * 查询所有大题节点
     */
    public ArrayList<ArrayList<OffLineCardBean>> queryAllCard(String paperID, ArrayList<String> typeNameTowList) {
        // typeNameTowList is filled by queryDaTi as an output; it should be empty on entry,
        // because names are appended and then read back by index.
        ArrayList<ArrayList<OffLineCardBean>> cBeanList = new ArrayList<ArrayList<OffLineCardBean>>();
        ArrayList<String> oneList = queryDaTi(paperID, typeNameTowList);
        for (int i = 0; i < oneList.size(); i++) {
            String PaperNodeID = oneList.get(i);
            // Index i pairs the i-th node ID with the i-th node name; this holds while the paper's
            // node IDs are distinct, since queryDaTi appends one name per row but skips repeated
            // IDs.
            String typeNameTow = typeNameTowList.get(i);
            // Each section node yields one inner list, so the outer list has one entry per
            // distinct node, in ListOrder.
            ArrayList<OffLineCardBean> twoList = querySingleClassDaTi(paperID, PaperNodeID, typeNameTow);
            cBeanList.add(twoList);

        }
        return cBeanList;
    }

    /**
     * 查询所有大题
     */
    public ArrayList<String> queryDaTi(String paperID, ArrayList<String> typeNameTowList) {
        ArrayList<String> list = new ArrayList<String>();// 大题节点id的顺序数组
        // Section nodes of the paper come back in their ListOrder.
        String sql = "select PaperNodeID ,PaperNodeName from tb_E_ExamPaperNode where PaperID=? ORDER BY ListOrder";
        Cursor cursor = database.rawQuery(sql, new String[]{paperID});
        int count = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                count = count + 1;
                String PaperNodeID = cursor.getString(cursor.getColumnIndex("PaperNodeID"));
                String typeNameTow = cursor.getString(cursor.getColumnIndex("PaperNodeName"));
                // One name is appended per row, before the duplicate check on the ID below.
                typeNameTowList.add(typeNameTow);
                System.out.println("mzy查询大题" + count + "PaperNodeID：" + cursor.getString(cursor.getColumnIndex("PaperNodeID")) + ",PaperNodeName:" + cursor.getString(cursor.getColumnIndex("PaperNodeName")));
                // Duplicate node IDs are kept only once, at their first position.
                if (!list.contains(PaperNodeID)) {
                    list.add(PaperNodeID);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty result is only logged; the empty list is still returned.
        if (list.size() == 0) {
            System.out.println("mzy 大题的分类id为空");
        }
        return list;
    }

    /**
     * 所有单个大题节点
     */
    public ArrayList<OffLineCardBean> querySingleClassDaTi(String PaperID, String PaperNodeID, String typeNameTow) {
        ArrayList<OffLineCardBean> list = new ArrayList<OffLineCardBean>();// 问题id的顺序数组
        // Questions are joined to their question rows, so a node entry without a tb_E_Question row
        // is dropped; the order follows the node's ListOrder.
        String sql = "select e.QuestionID,q.PID,q.QuestionBaseTypeCode from tb_E_ExamPaperNodeQuestion e inner join tb_E_Question q on  e.QuestionID = q.QuestionID where e.PaperID=? and e.PaperNodeID=? order by e.ListOrder";
        int count = 0;
        Cursor cursor = database.rawQuery(sql, new String[]{PaperID, PaperNodeID});

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    count = count + 1;
                    String pid = cursor.getString(cursor.getColumnIndex("PID"));
                    String QuestionBaseTypeCode = cursor.getString(cursor.getColumnIndex("QuestionBaseTypeCode"));
                    String QuestionID = cursor.getString(cursor.getColumnIndex("QuestionID"));
                    // A top-level question (PID "0") of base type compose is not itself a card;
                    // its child questions are added in its place, in their ListOrder.
                    if (pid.equals("0") && QuestionBaseTypeCode.equals("compose")) {
                        ArrayList<OffLineCardBean> childList = queryCompose(PaperID, QuestionID, typeNameTow);//查询复合
                        list.addAll(childList);
                    } else {
                        // Any other question becomes one card that carries the paper ID, the
                        // section name and the question ID.
                        OffLineCardBean bean = new OffLineCardBean();
                        bean.setPaperID(PaperID);
                        bean.setTypeNameTow(typeNameTow);
                        bean.setqID(QuestionID);
                        list.add(bean);
                    }
                }
            } finally {
                // The finally block closes the cursor even if reading a row throws.
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 查找复合题
     */
    public ArrayList<OffLineCardBean> queryCompose(String paperID, String PID, String typeNameTow) {
        //子题
        String sql = "select QuestionID,PID,QuestionBaseTypeCode from tb_E_Question where PID=? order by ListOrder";
        // Selects the direct children of the composite question, ordered by their ListOrder.
        Cursor cursor = database.rawQuery(sql, new String[]{PID});
        ArrayList<OffLineCardBean> list = new ArrayList<OffLineCardBean>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String pid = cursor.getString(cursor.getColumnIndex("PID"));
                    String QuestionBaseTypeCode = cursor.getString(cursor.getColumnIndex("QuestionBaseTypeCode"));
                    String QuestionID = cursor.getString(cursor.getColumnIndex("QuestionID"));
                    // Rows that are themselves top-level composites add no card.
                    if (pid.equals("0") && QuestionBaseTypeCode.equals("compose")) {
                        // 跳过复合题本身
                    } else {
                        // Each child card is tagged with the outer paper ID and section name
                        // passed in, not values from its own row.
                        OffLineCardBean bean = new OffLineCardBean();
                        bean.setPaperID(paperID);
                        bean.setqID(QuestionID);
                        bean.setTypeNameTow(typeNameTow);
                        list.add(bean);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the question-type name from the first joined row, or null when no row matches or the
     * cursor is null.
     */
    private String queryName(String QuestionID) {
        String sql = "select d.Name from tb_E_Question e inner join tb_Dic_QuestionType d on e.QuestionTypeID = d.QuestionTypeID where QuestionID = ?";
        String[] selectArgs = new String[]{QuestionID};
        Cursor cursor = database.rawQuery(sql, selectArgs);
        if (cursor != null) {
            try {
                // Only the first row is read; returning inside try still runs the finally block
                // that closes the cursor.
                if (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex("Name"));
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 查询一道单个问题
     */
    public OffLineCardBean querySingleCardBean(String QuestionID) {
        OffLineCardBean bean = new OffLineCardBean();
        //查询具体的信息
        String sql = "select * from tb_E_Question as e inner join tb_Dic_QuestionType as d on e.QuestionTypeID = d.QuestionTypeID where QuestionID=? ORDER BY ListOrder";
        // select * over both joined tables supplies the columns read by name below; if several
        // rows match, later rows overwrite earlier fields.
        Cursor cursor = database.rawQuery(sql, new String[]{QuestionID});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                bean.setqID(QuestionID);
                bean.setqNO(cursor.getString(cursor.getColumnIndex("QuestionCode")));// 第几题(题号)
                bean.setpID(cursor.getString(cursor.getColumnIndex("PID")));
                // A PID other than "0" marks a sub-question: the parent is loaded by a recursive
                // call, so the depth of recursion follows the chain of parent IDs.
                if (!bean.getpID().equals("0")) {
                    OffLineCardBean pBean = querySingleCardBean(bean.getpID());
                    // The parent's question content is stored as the has-parent value, and the
                    // parent's type name becomes this card's section name.
                    bean.setHasParent(pBean.getQuestionContent());
                    bean.setTypeName(pBean.getTypeName());//大题名称
                    // For a sub-question, its own base type code becomes the small-question name.
                    bean.setTypeNameSon(cursor.getString(cursor.getColumnIndex("QuestionBaseTypeCode")));//小题名称(题的基本类型)
                } else {
                    // For a top-level question, its base type code is used as the section name.
                    bean.setTypeName(cursor.getString(cursor.getColumnIndex("QuestionBaseTypeCode")));//大题名称
                }
                bean.setPoint(cursor.getString(cursor.getColumnIndex("QuestionScore")));//分数
                bean.setSelectAnswer(cursor.getString(cursor.getColumnIndex("SelectAnswer")));
                bean.setAnswer(cursor.getString(cursor.getColumnIndex("StandardAnswer")));
                bean.setQuestionContent(cursor.getString(cursor.getColumnIndex("QuestionContent")));
                bean.setQuestionAnalysis(cursor.getString(cursor.getColumnIndex("QuestionAnalysis")));
                bean.setVideoUrl(cursor.getString(cursor.getColumnIndex("VideoPath")));
            }
            // When no row matches, the bean is returned with no fields set, not even the question
            // ID.
            cursor.close();
        }
        return bean;

    }

    /**
     * Gives callers the same handle the queries use, so closing it also stops this helper's
     * queries.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }
}
