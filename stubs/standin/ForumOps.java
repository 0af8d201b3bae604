/*
 * Part of the HTTP API stand-in (see ApiServer): the forum. Topics (106001) hold subjects
 * (106002); posts (106004, listed by 106005 hot = most liked first, latest = newest first) carry
 * the images uploaded by 103008, likes (106010, likers 106011) and comments (106007). A few
 * topics, subjects, posts and comments are there from the start, as on a live server.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ForumOps {

    static class Topic {
        String id;
        String name;
        String title;
    }

    static class Subject {
        String id;
        Topic topic;
        String name;
        String descript;
    }

    static class Comment {
        String id;
        /** The commenter's profile (UserDetailInfo keys). */
        JSONObject user;
        String text;
        String createDt;
        Comment replyTo;
    }

    static class Post {
        String id;
        Topic topic;
        /** Null for a post in the topic only. */
        Subject subject;
        int userId;
        /** The poster's profile (UserDetailInfo keys). */
        JSONObject user;
        String text;
        /** Each image's three sizes, as the upload named them: o_path, h_path, t_path. */
        JSONArray attachments = new JSONArray();
        String createDt;
        int pv;
        /** Likers' profiles by user id, oldest first. */
        final Map<Integer, JSONObject> likes = new LinkedHashMap<>();
        /** Oldest first. */
        final List<Comment> comments = new ArrayList<>();
    }

    private final ApiServer mServer;
    private final List<Topic> mTopics = new ArrayList<>();
    private final List<Subject> mSubjects = new ArrayList<>();
    /** Oldest first. */
    private final List<Post> mPosts = new ArrayList<>();
    private int mNextId = 1;

    ForumOps(ApiServer server) {
        mServer = server;
        try {
            seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.register(106001, request -> topics());
        server.register(106002, request -> subjects(request.get("topic_id"), request.getInt("limit_begin"), request.getInt("limit_num")));
        server.register(106005, request -> posts(request));
        server.register(106004, request -> publish(request));
        server.register(103008, request -> upload(request));
        server.register(106010, request -> like(request.getInt("user_id"), request.get("post_id"), request.get("is_like")));
        server.register(106007, request -> comments(request.get("post_id"), request.getInt("limit_begin"), request.getInt("limit_num")));
        server.register(106011, request -> likers(request.get("post_id"), request.getInt("limit_begin"), request.getInt("limit_num")));
    }

    private void seed() throws JSONException {
        Topic werewolf = topic("狼人杀", "聊聊狼人杀的那些事");
        Topic friends = topic("交友", "在这里认识新朋友");
        topic("闲聊", "想说什么就说什么");
        Subject beginners = subject(werewolf, "新手教学", "新手入门，从这里开始");
        subject(werewolf, "高手复盘", "精彩对局复盘");
        subject(friends, "晒照", "晒出你的生活");

        JSONObject helper = new JSONObject().put("user_id", 1).put("nickname", "狼人杀小助手").put("gender", 2)
                .put("avatar", "").put("city", "上海").put("postion", "运营");
        JSONObject player = new JSONObject().put("user_id", 2).put("nickname", "老玩家").put("gender", 1)
                .put("avatar", "").put("city", "北京").put("postion", "设计师");
        long hour = 3600 * 1000;
        Post rules = post(werewolf, beginners, 1, helper, "预言家第一晚该验谁？新手必看的开局思路。", -5 * hour);
        Post welcome = post(werewolf, null, 1, helper, "欢迎来到狼人杀社区！", -3 * hour);
        post(friends, null, 2, player, "周末有人一起开黑吗？", -1 * hour);
        rules.likes.put(1, helper);
        rules.likes.put(2, player);
        welcome.likes.put(2, player);
        Comment question = comment(rules, player, "学到了，谢谢分享", null, -4 * hour);
        comment(rules, helper, "不客气，多练几局就熟了", question, -2 * hour);
    }

    private Topic topic(String name, String title) {
        Topic topic = new Topic();
        topic.id = String.valueOf(mNextId++);
        topic.name = name;
        topic.title = title;
        mTopics.add(topic);
        return topic;
    }

    private Subject subject(Topic topic, String name, String descript) {
        Subject subject = new Subject();
        subject.id = String.valueOf(mNextId++);
        subject.topic = topic;
        subject.name = name;
        subject.descript = descript;
        mSubjects.add(subject);
        return subject;
    }

    private Post post(Topic topic, Subject subject, int userId, JSONObject user, String text, long age) {
        Post post = new Post();
        post.id = String.valueOf(mNextId++);
        post.topic = topic;
        post.subject = subject;
        post.userId = userId;
        post.user = user;
        post.text = text;
        post.createDt = time(age);
        mPosts.add(post);
        return post;
    }

    private Comment comment(Post post, JSONObject user, String text, Comment replyTo, long age) {
        Comment comment = new Comment();
        comment.id = String.valueOf(mNextId++);
        comment.user = user;
        comment.text = text;
        comment.replyTo = replyTo;
        comment.createDt = time(age);
        post.comments.add(comment);
        return comment;
    }

    /** The time this many milliseconds from now (negative: ago), as the API writes it. */
    private static String time(long fromNow) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + fromNow));
    }

    /** A user's profile as a post or comment carries it. */
    private JSONObject profile(int userId) throws JSONException {
        ApiServer.Account account = mServer.account(userId);
        if (account == null) {
            return new JSONObject().put("user_id", userId);
        }
        return new JSONObject(account.info.toString()).put("avatar", mServer.fileUrl(userId, account.avatar));
    }

    private Topic findTopic(String id) {
        for (Topic topic : mTopics) {
            if (topic.id.equals(id)) {
                return topic;
            }
        }
        return null;
    }

    private Subject findSubject(String id) {
        for (Subject subject : mSubjects) {
            if (subject.id.equals(id)) {
                return subject;
            }
        }
        return null;
    }

    private Post findPost(String id) {
        for (Post post : mPosts) {
            if (post.id.equals(id)) {
                return post;
            }
        }
        return null;
    }

    private synchronized JSONObject topics() throws JSONException {
        JSONArray data = new JSONArray();
        for (Topic topic : mTopics) {
            int posts = 0, comments = 0, reads = 0;
            for (Post post : mPosts) {
                if (post.topic == topic) {
                    posts++;
                    comments += post.comments.size();
                    reads += post.pv;
                }
            }
            data.put(new JSONObject().put("topic_id", topic.id).put("name", topic.name).put("title", topic.title)
                    .put("topic_icon", "").put("post_count", String.valueOf(posts))
                    .put("comment_count", String.valueOf(comments)).put("read_cnt", String.valueOf(reads)));
        }
        return ApiServer.ok().put("data", data);
    }

    private JSONObject subjectJson(Subject subject) throws JSONException {
        int posts = 0, comments = 0, reads = 0;
        for (Post post : mPosts) {
            if (post.subject == subject) {
                posts++;
                comments += post.comments.size();
                reads += post.pv;
            }
        }
        return new JSONObject().put("subject_id", subject.id).put("topic_id", subject.topic.id)
                .put("topic_name", subject.topic.name).put("name", subject.name).put("descript", subject.descript)
                .put("subject_small_icon", "").put("post_count", String.valueOf(posts))
                .put("comment_count", String.valueOf(comments)).put("read_cnt", String.valueOf(reads));
    }

    /** All subjects, or a topic's. */
    private synchronized JSONObject subjects(String topicId, int begin, int count) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (Subject subject : mSubjects) {
            if (topicId.isEmpty() || subject.topic.id.equals(topicId)) {
                list.add(subjectJson(subject));
            }
        }
        return ApiServer.page(new JSONArray(list), begin, count);
    }

    private JSONObject commentJson(Post post, Comment comment) throws JSONException {
        JSONObject json = new JSONObject().put("post_id", post.id).put("comment_id", comment.id)
                .put("parent_comment_id", comment.replyTo == null ? "0" : comment.replyTo.id)
                .put("text", comment.text).put("create_dt", comment.createDt)
                .put("user_id", comment.user.optString("user_id")).put("user", comment.user);
        if (comment.replyTo != null) {
            json.put("replay_uid", comment.replyTo.user.optString("user_id"))
                    .put("replay_nickname", comment.replyTo.user.optString("nickname"))
                    .put("replay_text", comment.replyTo.text);
        }
        return json;
    }

    /** The post as the user sees it: is_like says whether the user likes it. */
    private JSONObject postJson(Post post, int userId) throws JSONException {
        JSONArray images = new JSONArray();
        for (int i = 0; i < post.attachments.length(); i++) {
            JSONObject attach = post.attachments.getJSONObject(i);
            images.put(new JSONObject()
                    .put("original_path", mServer.fileUrl(post.userId, attach.optString("o_path")))
                    .put("halfsize_path", mServer.fileUrl(post.userId, attach.optString("h_path")))
                    .put("thumbnail_path", mServer.fileUrl(post.userId, attach.optString("t_path"))));
        }
        JSONArray latestComments = new JSONArray();
        for (int i = post.comments.size() - 1; i >= 0 && latestComments.length() < 3; i--) {
            latestComments.put(commentJson(post, post.comments.get(i)));
        }
        JSONObject json = new JSONObject().put("post_id", post.id).put("user", post.user).put("text", post.text)
                .put("images", images).put("pv", String.valueOf(post.pv))
                .put("likes_count", String.valueOf(post.likes.size()))
                .put("comments_count", String.valueOf(post.comments.size()))
                .put("is_like", post.likes.containsKey(userId))
                .put("comments", latestComments).put("create_dt", post.createDt);
        if (post.subject != null) {
            json.put("subject", subjectJson(post.subject));
        }
        return json;
    }

    /** A topic's or a subject's posts, the most liked or the newest first. */
    private synchronized JSONObject posts(ApiServer.Request request) throws JSONException {
        String method = request.get("method");
        boolean ofSubject = method.startsWith("subject_");
        List<Post> list = new ArrayList<>();
        for (int i = mPosts.size() - 1; i >= 0; i--) {
            Post post = mPosts.get(i);
            if (post.topic.id.equals(request.get("topic_id"))
                    && (!ofSubject || (post.subject != null && post.subject.id.equals(request.get("subject_id"))))) {
                list.add(post);
            }
        }
        if (method.endsWith("_hot")) {
            list.sort((a, b) -> b.likes.size() - a.likes.size());
        } else if (!method.endsWith("_new")) {
            return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
        }
        List<JSONObject> json = new ArrayList<>();
        for (Post post : list) {
            json.add(postJson(post, request.getInt("user_id")));
        }
        return ApiServer.page(new JSONArray(json), request.getInt("limit_begin"), request.getInt("limit_num"));
    }

    /** Stores each file_input_N and names its sizes (one file serves all three). */
    private JSONObject upload(ApiServer.Request request) throws JSONException {
        int userId = request.getInt("user_id");
        JSONArray attachList = new JSONArray();
        for (int i = 0; request.files.containsKey("file_input_" + i); i++) {
            String name;
            synchronized (this) {
                name = "bbs_" + userId + "_" + mNextId++ + ".jpg";
            }
            mServer.mFiles.put(name, request.files.get("file_input_" + i));
            attachList.put(new JSONObject().put("o_path", name).put("h_path", name).put("t_path", name));
        }
        if (attachList.length() == 0) {
            return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
        }
        return ApiServer.ok().put("op_type", 103008).put("task_id", request.get("task_id")).put("attach_list", attachList);
    }

    /** A new post in a topic (subject_id "0") or in one of its subjects, with text or images. */
    private synchronized JSONObject publish(ApiServer.Request request) throws JSONException {
        Topic topic = findTopic(request.get("topic_id"));
        Subject subject = findSubject(request.get("subject_id"));
        JSONArray attachments = request.get("attach_list").isEmpty() ? new JSONArray() : new JSONArray(request.get("attach_list"));
        for (int i = 0; i < attachments.length(); i++) {
            if (!mServer.mFiles.containsKey(attachments.getJSONObject(i).optString("o_path"))) {
                return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
            }
        }
        if (topic == null || (subject == null && !"0".equals(request.get("subject_id")))
                || (subject != null && subject.topic != topic)
                || (request.get("text").isEmpty() && attachments.length() == 0)) {
            return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
        }
        int userId = request.getInt("user_id");
        Post post = post(topic, subject, userId, profile(userId), request.get("text"), 0);
        post.attachments = attachments;
        return ApiServer.ok().put("data", new JSONObject().put("post_id", post.id));
    }

    private synchronized JSONObject like(int userId, String postId, String isLike) throws JSONException {
        Post post = findPost(postId);
        if (post == null || mServer.account(userId) == null) {
            return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
        }
        if ("1".equals(isLike)) {
            post.likes.put(userId, profile(userId));
        } else {
            post.likes.remove(userId);
        }
        return ApiServer.ok().put("data", new JSONObject().put("likes_count", String.valueOf(post.likes.size())));
    }

    /** A post's comments, newest first; the first page counts as a view of the post. */
    private synchronized JSONObject comments(String postId, int begin, int count) throws JSONException {
        Post post = findPost(postId);
        if (post == null) {
            return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
        }
        if (begin == 0) {
            post.pv++;
        }
        JSONArray list = new JSONArray();
        for (int i = post.comments.size() - 1; i >= 0; i--) {
            list.put(commentJson(post, post.comments.get(i)));
        }
        JSONArray page = ApiServer.slice(list, begin, count);
        return page.length() == 0 ? ApiServer.fail(ApiServer.NO_DATA)
                : ApiServer.ok().put("data", new JSONObject().put("comment_list", page));
    }

    /** Who likes a post, the latest first. */
    private synchronized JSONObject likers(String postId, int begin, int count) throws JSONException {
        Post post = findPost(postId);
        if (post == null) {
            return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : post.likes.values()) {
            list.add(0, new JSONObject().put("user_id", user.optString("user_id")).put("avatar", user.optString("avatar")));
        }
        return ApiServer.page(new JSONArray(list), begin, count);
    }
}
