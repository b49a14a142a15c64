/*
 * Declares the forum operations: forum listing, paged post, comment and collection queries, and
 * adding posts, comments and collections. Every method returns void, so results must come back
 * another way.
 */
package com.dralarex.souchengapp.logic.forum;

public interface IForumLogic {
	
	void getForumList();
	
	void getForumReleaseList(String id,String pagenum);
	
	void getForumTopReleaseList(String id);
	
	void getForumReleaseByUserForm(String userid,String forumid,String pagenum);
	
	void addForumRelease(String user_id, String title, String content, String forum_id);
	
	void getForumReleaseDetail(String id);
	
	void getForumReleaseComment(String id,String pagenum);
	
	void addComment(String releaseid,String userid,String content);
	
	void getForumCollect(String userid, String pagenum);
	
	void addStart(String id, String userid);
}
