/*
 * Marks every stored message of one type for the current user as read, then broadcasts
 * Read_Message.
 */
package com.fentetro.laio.model.sys;

import android.content.Context;
import android.content.Intent;

import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.database.MsgAdaper;

public class Msg {

	public static void setReadMsg(Context context, int Type) {
		MsgAdaper msg = MsgAdaper.getInstance(context);
		// UserUUID is the LIKE pattern itself, with no wildcards added.
		String sql1 = "update MsgList set isRead=1 where ToM like ? and Type=?";

		msg.exeSQL(sql1, new String[] { ConfigallTea.UserUUID, String.valueOf(Type) });
		context.sendBroadcast(new Intent(BroadCastNameManager.Read_Message));

	}

}
