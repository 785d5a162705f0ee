/*
 * Loads a group's members page by page, collects them in the members field, and writes the
 * combined list into ShareGroupMemberListCache once the last page has arrived. Requesting page 1
 * resets the cache, the collected list and the admin. It also prepends an "add member" placeholder
 * whose portrait points at a drawable resource. Admin entries are pulled out of each page and put
 * back at index 1, right after the placeholder. State carries between calls, so pages must be
 * requested in order starting at 1.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.contract.QueryMemberV2Contract;
import com.chinamobile.caiyun.db.ShareGroupMemberListCache;
import com.chinamobile.caiyun.model.QueryMemberV2Mode;
import com.chinamobile.caiyun.net.bean.json.PageParameter;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.bean.sharedgroup.HeadPortrait;
import com.chinamobile.caiyun.net.bean.sharedgroup.Member;
import com.chinamobile.caiyun.net.rsp.QueryMembersV2Rsp;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description  :成员列表-业务处理
 */
public class QueryMemberV2Presenter implements QueryMemberV2Contract.Presenter {

    private Context context;
    private QueryMemberV2Contract.View view;
    private QueryMemberV2Mode model;
    /**
     * Collects members across pages and is cleared whenever page 1 is requested again.
     */
    private List<Member> members = new ArrayList<>();
    /**
     * The last admin seen on any page since page 1 was requested; it is cleared only when page 1
     * is requested again.
     */
    private Member adminMember;
    /**
     * Used only to count pages for the last-page test, so it must match the page size the caller
     * puts in pageInfo.
     */
    private int pageSize = 200;


    public QueryMemberV2Presenter(Context context, BaseView view) {
        this.context = context;
        this.view = (QueryMemberV2Contract.View) view;
        model = new QueryMemberV2Mode();
    }

    @Override
    public void queryMemberV2(AccountInfo accountInfo, String groupID, PageParameter pageInfo) {
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.showNoNet();
        } else {
            model.queryMemberV2(accountInfo, groupID, pageInfo, new RxSubscribe<QueryMembersV2Rsp>() {
                @Override
                protected void _onError(String message) {
                    view.queryMemberV2Fail(message);
                }

                @Override
                protected void _onNext(QueryMembersV2Rsp queryMembersV2Rsp) {
                    if (null!=queryMembersV2Rsp&&queryMembersV2Rsp.result!=null&&"0".equals(queryMembersV2Rsp.result.resultCode)) {
                        // This local shadows the field, so the field is reached through
                        // QueryMemberV2Presenter.this below.
                        List<Member> members = queryMembersV2Rsp.memberList;
                        //缓存群成员信息
                        if(null!=members){
                            if(1==pageInfo.pageNum){
                                ShareGroupMemberListCache.getInstance().clear();
                                QueryMemberV2Presenter.this.members.clear();
                                adminMember = null;
                                //添加 人像数据
                                HeadPortrait headPortrait = new HeadPortrait();
                                headPortrait.setPortraitUrl("res://drawable/" + R.drawable.icon_add_member_share_group);
                                headPortrait.setBigPortraitUrl("res://drawable/" + R.drawable.icon_add_member_share_group);

                                Member m  =  new Member();
                                m.nickName  = "添加成员";
                                m.headPortrait = headPortrait;
                                // The placeholder goes into the reply's own list at index 0, so it
                                // is also present in the reply later passed to
                                // queryMemberV2Success.
                                members.add(0,m);
                            }
                            // Reset only on page 1, so an admin from any page is re-inserted.
                            // Every admin entry is removed from the page, and the
                            // last one found is kept.
                            if(members.size()>0){
                                Iterator<Member> memberIterator =  members.iterator();
                                while (memberIterator.hasNext()){
                                    Member member = memberIterator.next();
                                    if(1==member.isAdmin){
                                        adminMember = member;
                                        memberIterator.remove();
                                    }
                                }
                            }
                            QueryMemberV2Presenter.this.members.addAll(members);
                            // The page count is rounded up. For example, 450 members give 450/200
                            // + 1 = 3 pages and 400 give 2; 0 members give 0, so page 1 already
                            // counts as last.
                            int pageCount =  (queryMembersV2Rsp.totalMemberCount%pageSize==0)?queryMembersV2Rsp.totalMemberCount/pageSize:queryMembersV2Rsp.totalMemberCount/pageSize+1;
                            // The cache is written only on the last page or beyond; earlier pages
                            // only add to the collected list.
                            if(pageCount<=pageInfo.pageNum){
                                if(QueryMemberV2Presenter.this.members.size()>0){
                                    if(null!=adminMember) {
                                        // The size check above keeps index 1 in range; on a page-1
                                        // sequence the admin lands just after the placeholder.
                                        QueryMemberV2Presenter.this.members.add(1, adminMember);
                                    }
                                    ShareGroupMemberListCache.getInstance().setContentInfos(QueryMemberV2Presenter.this.members);
                                }
                            }
                        }
                        // Success is reported for every page, including those before the cache has
                        // been written.
                        view.queryMemberV2Success(queryMembersV2Rsp);

                    } else {
                        if(null!=queryMembersV2Rsp&&queryMembersV2Rsp.result!=null){
                            view.queryMemberV2Fail(queryMembersV2Rsp.result.resultCode);
                        }else{
                           // A null reply or null result reports an empty code rather than staying
                           // silent.
                           view.queryMemberV2Fail("");
                        }
                    }
                }
            });
        }
    }
}
