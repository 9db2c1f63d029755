package com.fentetro.laio.views.myorder;

import java.io.Serializable;

/**
 * 退款原因: one reason row; the checked ones are sent back in ReasonList.
 */
public class MyOrdMoneyBackReasonData implements Serializable {
    public int Id;
    public String Reason;
}
