/*
 * Tracks paging state for list requests and builds the JSON request bodies that ask the server for
 * a page. A fresh Page starts at currentPage 0 and nextPage 1. Each initPage(Page) call with a
 * parsed response advances both counters by one, recomputes totalPage from totalcount in steps of
 * pageSize, and replaces dataList with the response's items. The body builders read nextPage, so a
 * body built after initPage asks for the page after the one just loaded. hasMore, isRefresh and
 * isNeedCache read the same counters.
 */
package com.meltetec.mobile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorsavan.support.util.LogUtils;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 分页
 *
 */
public class Page<E> implements Serializable {

    /**
     * Sent as size in every request body and used as the divisor when deriving totalPage from
     * totalcount.
     */
    private static final int pageSize = 20;//每页最大数量
    @JSONField(name="page")private int currentPage;
    @JSONField(name="totalpage")private int totalPage;
    @JSONField(name="searchid")private int sid;
    @JSONField(name="lasttime")private String sinceTime;
    @JSONField(name="totalcount")private int totalSize;//总数量
    /**
     * The list value is kept here as raw text; nothing in this class fills dataList from it.
     */
    @JSONField(name="list")private String listStr;
    private int nextPage;
    /**
     * Created up front so the constructors and initPage can clear and addAll without creating a
     * list first.
     */
    private List<E> dataList = new ArrayList<>();
    private String resultCode;

    public Page(){
        initPage();
    }

    /**
     * Sets nextPage one past currentPage and copies the given items into this page's own list;
     * totalSize stays 0. A null dataList makes addAll throw NullPointerException.
     */
    public Page(final int currentPage,final int totalPage,final int sid,final String sinceTime,
                final List<E> dataList){
        this.currentPage=currentPage;
        this.nextPage=currentPage+1;
        this.totalPage=totalPage;
        this.sinceTime=sinceTime;
        this.sid=sid;
        this.dataList.addAll(dataList);
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(final int totalPage) {
        this.totalPage = totalPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(final int nextPage) {
        this.nextPage = nextPage;
    }

    public List<E> getDataList() {
        return dataList;
    }

    public void setDataList(final List<E> dataList) {
        this.dataList = dataList;
    }

    public List<E> getList(){
        return getDataList();
    }

    public String getSinceTime() {
        return sinceTime;
    }

    public void setSinceTime(final String sinceTime) {
        this.sinceTime = sinceTime;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(final int sid) {
        this.sid = sid;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getListStr() {
        return listStr;
    }

    public void setListStr(String listStr) {
        this.listStr = listStr;
    }


    /**
     * Sends the same fixed date value every time, independent of the paging state.
     */
    public RequestParams getParams(){
        RequestParams params=new RequestParams();
        params.put("date","1444233600");
        return params;
    }

    /**
     * Builds a body whose values are all strings, e.g. nextPage 3 gives page "3" and size "20". On
     * any exception it prints the trace and returns null, so callers can receive null instead of a
     * body.
     */
    public StringEntity getPagePostParams(){
        StringEntity entity=null;
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("page",""+nextPage);
            jsonObject.put("size",""+pageSize);
            entity=new StringEntity(jsonObject.toString());

        }catch(Exception e){
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Same paging fields plus bgid, e.g. id 7 on nextPage 2 gives bgid "7", page "2", size "20".
     */
    public StringEntity getPageByIdPostParams(int id){
        StringEntity entity=null;
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("bgid",""+id);
            jsonObject.put("page",""+nextPage);
            jsonObject.put("size",""+pageSize);
            entity=new StringEntity(jsonObject.toString());
        }catch(Exception e){
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Adds both bgid and pid to the paging fields and returns null on failure, as the other
     * builders do.
     */
    public StringEntity getPageById2PostParams(int bgid,int pid){
        StringEntity entity=null;
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("bgid",""+bgid);
            jsonObject.put("pid",""+pid);
            jsonObject.put("page",""+nextPage);
            jsonObject.put("size",""+pageSize);
            entity=new StringEntity(jsonObject.toString());
        }catch(Exception e){
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Returns false once nextPage has passed totalPage, or when there is only one page. For a
     * 45-item list, totalPage is 3: after two loads nextPage is 3, so this returns true, and after
     * the third load nextPage is 4 > 3, so it returns false. An empty list gives totalPage 0 and
     * returns false after the first load.
     */
    public boolean hasMore(){
        LogUtils.log("nextPage="+nextPage+" totalPage="+totalPage+" sinceTime="+sinceTime);
        if (nextPage>totalPage||totalPage==1){
            return false;
        }
        return true;
    }

    /**
     * True both for the initial state (0) and right after the first response has been applied (1).
     */
    public boolean isRefresh(){
        return currentPage==1||currentPage==0;
    }

    /**
     * True only before any response has been applied.
     */
    public boolean isNeedCache(){
        return currentPage==0;
    }


    /**
     * dataList is cleared in place, so any list previously returned by getDataList is emptied as
     * well.
     */
    public void initPage(){
        this.currentPage=0;
        this.nextPage=1;
        this.totalPage=1;
        this.sinceTime="";
        this.sid=0;
        this.dataList.clear();
    }

    /**
     * Clears the old items before adding the new ones, so dataList holds only the latest page and
     * never an accumulation.
     */
    public void initPage(Page<E> page){
        this.dataList.clear();
        // The counters step by one regardless of the page number the response itself carries.
        this.currentPage++;
        this.nextPage++;
        int totalSize=page.getTotalSize();
        // Ceiling division by pageSize: 40 items give 2 pages, 41 give 3, and 0 give 0.
        if (totalSize%pageSize==0){
            this.totalPage=totalSize/pageSize;
        }else{
            this.totalPage=totalSize/pageSize+1;
        }
        this.sinceTime=page.getSinceTime();
        this.totalSize=page.getTotalSize();
        this.sid=page.getSid();
        this.dataList.addAll(page.getDataList());
        this.resultCode=page.getResultCode();
    }
}
