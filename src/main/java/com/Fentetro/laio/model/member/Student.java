/*
 * Holds a student record for the coach side of the app. Static helpers build small JSON request
 * bodies and hand them to the shared DataLoadTask singleton. Replies arrive later through the
 * IResponseListener passed in, so callers read them in that listener and can then turn the payload
 * into a Student with prase. Each getter and setter pair holds one field that prase reads from a
 * fixed JSON key. getRegType(int) maps a regType code to a display label.
 */
package com.fentetro.laio.model.member;

import android.app.Activity;

import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.config.BaseMember;
import com.fentetro.sdk.utils.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields stay at Java defaults (0 or null) whenever the parsed JSON lacks their key, so 0 or null
 * can mean "not sent" as well as a real zero or empty value.
 */
public class Student extends BaseMember implements Serializable {

    /**
     * Read from the CACId key, not a key named Id.
     */
    private int id;
    /**
     * Read from the CACIsVerify key.
     */
    private int verity;
    /**
     * Read from the ShowType key.
     */
    private int type;
    private String uuid;
    private String name;
    private String nickName;
    private String tel;
    private String idCard;
    private String head;
    private String carType;
    private String SchoolName;
    private String remark;
    private int stateId;
    private String stateName;
    /**
     * Read from TicketTotal; couponResAmout below comes from TicketRemainNum.
     */
    private int couponTotalAmout;
    private int couponResAmout;
    private int regType;
    private int stuDPId;

    /**
     * Sends command 10275 with CACId and StuDPId. The Activity must implement IResponseListener.
     * If it does not, the cast throws and no request is sent. The catch then reports a failure for
     * 10275 through Utils.rFailed, using the name of exception type 10001. JSON errors take the
     * same path.
     */
    public static void detail(Activity act, int CACId, int StuDPId) {
        JSONObject req;
        try {
            req = new JSONObject();
            req.put("CACId", CACId);
            req.put("StuDPId", StuDPId);
            DataLoadTask.getInstance().loadData((short) 10275, req.toString(), (IResponseListener) act);
        } catch (Exception e) {
            Utils.rFailed(act, 10275, ExceptionType.getName(10001));
        }
    }

    /**
     * ObjectType is fixed at 1 here and in the next three helpers. A JSONException is only printed
     * and the request is still sent with whatever keys were put, so such a failure never reaches
     * the listener.
     */
    public static void bizFlow(IResponseListener listener, int StudentId) {
        JSONObject request = new JSONObject();
        try {
            request.put("StudentId", StudentId);
            request.put("ObjectType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETSTUDENTFLOWINFO, request.toString(), listener);
    }

    /**
     * Sends the same body as bizFlow, under the finance-info command.
     */
    public static void money(IResponseListener listener, int StudentId) {
        JSONObject request = new JSONObject();
        try {
            request.put("StudentId", StudentId);
            request.put("ObjectType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETSTUDENTFINANCEINFO, request.toString(), listener);
    }

    public static void exam(IResponseListener listener, int StudentId) {
        JSONObject request = new JSONObject();
        try {
            request.put("StudentId", StudentId);
            request.put("ObjectType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETSTUDENTEXAMINFO, request.toString(), listener);
    }

    /**
     * Page is passed through unchanged and PageNum is fixed at 10 rows. Callers page by changing
     * Page only, because the page size cannot be set from here.
     */
    public static void train(IResponseListener listener, int StudentId, int Page) {
        JSONObject request = new JSONObject();
        try {
            request.put("StudentId", StudentId);
            request.put("ObjectType", 1);
            request.put("Page", Page);
            request.put("PageNum", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETSTUDENTTRAININGINFO, request.toString(), listener);
    }

    public static void reach(IResponseListener listener, int StudentId) {
        JSONObject request = new JSONObject();
        try {
            request.put("StudentId", StudentId);
            request.put("ObjectType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETSTUDENTREACHMARKINFO, request.toString(), listener);
    }

    /**
     * Returns null when the text is not valid JSON, and that error is only printed. Otherwise it
     * delegates to prase(JSONObject), which never returns null.
     */
    public static Student prase(String json) {
        Student stu = null;
        try {
            JSONObject job = new JSONObject(json);
            stu = prase(job);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stu;
    }

    /**
     * Copies each known key into its field only when the key is present. All reads share one try
     * block, so a value of the wrong type stops the parse at that key and every later key is
     * skipped. For example, if CACId is the string "abc", getInt throws at the first check, and an
     * empty Student is still returned. A null job also lands in the catch and yields an empty
     * Student.
     */
    public static Student prase(JSONObject job) {
        Student stu = new Student();
        try {

            // JSON key names differ from field names throughout, so a rename on either side must
            // be matched here.
            if (job.has("CACId")) {
                stu.setId(job.getInt("CACId"));
            }
            if (job.has("CACIsVerify")) {
                stu.setVerity(job.getInt("CACIsVerify"));
            }
            if (job.has("ShowType")) {
                stu.setType(job.getInt("ShowType"));
            }
            if (job.has("TicketTotal")) {
                stu.setCouponTotalAmout(job.getInt("TicketTotal"));
            }
            if (job.has("TicketRemainNum")) {
                stu.setCouponResAmout(job.getInt("TicketRemainNum"));
            }

            if (job.has("StuAccUUID")) {
                stu.setUuid(job.getString("StuAccUUID"));
            }
            if (job.has("StuName")) {
                stu.setName(job.getString("StuName"));
            }
            if (job.has("StuNickName")) {
                stu.setNickName(job.getString("StuNickName"));
            }
            if (job.has("StuPhone")) {
                stu.setTel(job.getString("StuPhone"));
            }
            if (job.has("StuPicURL")) {
                stu.setHead(job.getString("StuPicURL"));
            }
            if (job.has("StuIDCardNum")) {
                stu.setIdCard(job.getString("StuIDCardNum"));
            }
            if (job.has("StuCarType")) {
                stu.setCarType(job.getString("StuCarType"));
            }
            if (job.has("StuSchoolName")) {
                stu.setSchoolName(job.getString("StuSchoolName"));
            }
            if (job.has("StuRemark")) {
                stu.setRemark(job.getString("StuRemark"));
            }
            // TestStatusId and TestStatusName fill stateId and stateName.
            if (job.has("TestStatusId")) {
                stu.setStateId(job.getInt("TestStatusId"));
            }
            if (job.has("TestStatusName")) {
                stu.setStateName(job.getString("TestStatusName"));
            }
            if (job.has("RegType")) {
                stu.setRegType(job.getInt("RegType"));
            }
            if (job.has("StuDPId")) {
                stu.setStuDPId(job.getInt("StuDPId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stu;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVerity() {
        return verity;
    }

    public void setVerity(int verity) {
        this.verity = verity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    /**
     * Writes the capitalised field SchoolName, which is what getSchoolName returns.
     */
    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getCouponTotalAmout() {
        return couponTotalAmout;
    }

    public void setCouponTotalAmout(int couponTotalAmout) {
        this.couponTotalAmout = couponTotalAmout;
    }

    public int getCouponResAmout() {
        return couponResAmout;
    }

    public void setCouponResAmout(int couponResAmout) {
        this.couponResAmout = couponResAmout;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public int getStuDPId() {
        return stuDPId;
    }

    public void setStuDPId(int stuDPId) {
        this.stuDPId = stuDPId;
    }

    /**
     * Codes 0 to 3 each map to a fixed label. Any other value, negatives included, falls to the
     * last label, so getRegType(4) and getRegType(-1) return the same text. This static overload
     * takes the code as an argument, unlike the instance getter getRegType().
     */
    public static String getRegType(int regType) {
        if (regType == 0) {
            return "一人一车一费制";
        } else if (1 == regType) {
            return "一人一车先学后付";
        } else if (2 == regType) {
            return "多人一车一费制";
        } else if (3 == regType) {
            return "自营模式";
        } else {
            return "未设置";
        }

    }
}
