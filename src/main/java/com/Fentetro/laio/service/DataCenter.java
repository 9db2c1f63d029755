package com.fentetro.laio.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.laio.myclass.MyActivityInfo;
import com.fentetro.laio.tcp.HttpHelper;
import com.fentetro.laio.tcp.ISocketResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The data service: sends each command through HttpHelper and hands its reply to the handler of
 * the request it belongs to, as a message whose what is the command id and whose obj is the reply
 * text. A send that fails reaches that handler as what 1100000 (no network).
 */
public class DataCenter extends Service {
    private static final MyLog myLog = new MyLog(DataCenter.class);
    /** What DataLoad reads as "no network". */
    public static final int NO_NETWORK = 1100000;

    private static DataCenter instance;
    private static final AtomicLong nextKey = new AtomicLong(1);
    /** Requests waiting for their reply, by HttpHelper's key. */
    private static final Map<Long, Request> pending = new LinkedHashMap<>();
    private static final List<Activity> activityList = new ArrayList<>();

    private static class Request {
        final MyActivityInfo info;
        final short cmd;
        final String content;
        final Integer lastInsertId;

        Request(MyActivityInfo info, short cmd, String content, Integer lastInsertId) {
            this.info = info;
            this.cmd = cmd;
            this.content = content;
            this.lastInsertId = lastInsertId;
        }
    }

    /** HttpHelper keeps the first listener it is given, so one listener serves every instance. */
    private static final ISocketResponse response = new ISocketResponse() {
        @Override
        public void onSocketResponse(byte[] dataContent, short cmdId, long key) {
            Request request;
            synchronized (pending) {
                request = pending.remove(key);
            }
            String reply = dataContent == null ? "" : new String(dataContent, StandardCharsets.UTF_8);
            keepMessages(cmdId, reply);
            if (request != null && request.lastInsertId != null) {
                markSent(request.lastInsertId, reply);
            }
            if (request == null || !request.info.isActive() || request.info.getHandler() == null) {
                return;
            }
            Message msg = request.info.getHandler().obtainMessage(cmdId, reply);
            msg.sendToTarget();
        }
    };

    /** HttpHelper reports a failed send here as what 1 with the request's key. */
    private static final Handler failHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1 || !(msg.obj instanceof Long)) {
                return;
            }
            Request request;
            synchronized (pending) {
                request = pending.get(msg.obj);
            }
            if (request != null && request.info.isActive() && request.info.getHandler() != null) {
                request.info.getHandler().obtainMessage(NO_NETWORK).sendToTarget();
            }
        }
    };

    public static DataCenter getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void sendContent(MyActivityInfo info, Short cmd, String content) {
        send(new Request(info, cmd, content, null));
    }

    public void send(MyActivityInfo info, Short cmd, byte[] content) {
        send(info, cmd, content, null);
    }

    public void send(MyActivityInfo info, Short cmd, byte[] content, Integer lastInsertId) {
        String text = content == null ? null : new String(content, StandardCharsets.UTF_8);
        send(new Request(info, cmd, text, lastInsertId));
    }

    private void send(Request request) {
        long key = nextKey.getAndIncrement();
        synchronized (pending) {
            pending.put(key, request);
        }
        HttpHelper.getInstance(response).send(request.content, request.cmd, key, failHandler);
    }

    /** Forgets the requests of info: their replies are no longer delivered. */
    public void delActivityList(MyActivityInfo info) {
        synchronized (pending) {
            Iterator<Request> it = pending.values().iterator();
            while (it.hasNext()) {
                if (it.next().info == info) {
                    it.remove();
                }
            }
        }
    }

    /** Sends again every request still waiting for its reply. */
    public void retry() {
        List<Map.Entry<Long, Request>> waiting;
        synchronized (pending) {
            waiting = new ArrayList<>(pending.entrySet());
        }
        for (Map.Entry<Long, Request> e : waiting) {
            HttpHelper.getInstance(response).send(e.getValue().content, e.getValue().cmd, e.getKey(), failHandler);
        }
    }

    /** A message stored before it was sent is marked sent when the server takes it (Code 1). */
    private static void markSent(int id, String reply) {
        try {
            if (instance != null && new JSONObject(reply).optInt("Code") == 1) {
                MsgAdaper.getInstance(instance.getApplicationContext()).exeSQL(
                        "update MsgList set isSend=1 where _id=?", new String[]{String.valueOf(id)});
            }
        } catch (Exception e) {
            myLog.e("mark sent: " + e.getMessage());
        }
    }

    /**
     * The unread lists asked for after login and on each push (4115 messages, 4116 school notices)
     * are kept in the local tables the message screens read, whoever asked for them; a row that is
     * kept already is not kept twice. Each row sends Recv_Message, so open screens and the unread
     * counts refresh.
     */
    private static void keepMessages(short cmdId, String reply) {
        if (instance == null || (cmdId != CommandCode.CMD_GET_MSGLIST && cmdId != CommandCode.CMD_GET_JXTZMSGLIST)) {
            return;
        }
        try {
            JSONArray rows = new JSONObject(reply).optJSONArray("info");
            MsgAdaper msgs = MsgAdaper.getInstance(instance.getApplicationContext());
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject m = rows.getJSONObject(i);
                if (cmdId == CommandCode.CMD_GET_JXTZMSGLIST) {
                    msgs.exeSQL("insert into MsgJxtz (msgid, title, msg, puddate) select ?, ?, ?, ?"
                            + " where not exists (select 1 from MsgJxtz where msgid=?)", new String[]{m.optString("msgid"),
                            m.optString("title"), m.optString("msg"), m.optString("puddate"), m.optString("msgid")});
                } else {
                    msgs.exeSQL("insert into MsgList (FromM, ToM, Type, TagName, Time, LocalTime, Msg, ShowName, Key)"
                            + " select ?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9 where not exists (select 1 from MsgList"
                            + " where FromM=?1 and ToM=?2 and Type=?3 and Time=?5 and Msg=?7)", new String[]{m.optString("FromM"),
                            m.optString("ToM"), m.optString("Type"), m.optString("TagName"), m.optString("Time"),
                            Func.formattime(new Date(), 1), m.optString("Msg"), m.optString("ShowName"), m.optString("Key")});
                }
                instance.sendBroadcast(new Intent(BroadCastNameManager.Recv_Message)
                        .putExtra("Type", m.optInt("Type")).putExtra("Key", m.optString("Key")));
            }
        } catch (Exception e) {
            myLog.e("keep messages: " + e.getMessage());
        }
    }

    /** Drops every waiting request, so no reply arrives after the app closes. */
    public static void close(String reason) {
        myLog.i("close: " + reason);
        synchronized (pending) {
            pending.clear();
        }
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void deleteActivity(Activity activity) {
        activityList.remove(activity);
    }

    public static void finishActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
