/*
 * Runs a caller-supplied database task on an AsyncTask worker thread, then passes its return value
 * to the callback's onCallBack on the UI thread. The generic type ties the background result to
 * the callback argument.
 */
package com.fentetro.laio.database;

import android.os.AsyncTask;

public class DBAsyncOperation
{
    /**
     * 执行异步操作
     * 
     * @param callBack
     *            回调接口
     */
    public static <T> void execute(final DBCallBack<T> callBack)
    {
        // A null callback is silently ignored, with no task started and no error raised.
        if (callBack == null)
        {
            return;
        }
        new AsyncTask<Integer, Integer, T>()
        {
            
            @Override
            protected T doInBackground(Integer... arg0)
            {
                return callBack.doThingInBack();
            }
            
            @Override
            protected void onPostExecute(T result)
            {
                callBack.onCallBack(result);
            }
            
        }.execute(0);
    }
    
    public static interface DBCallBack<R>
    {
        /**
         * 在后台执行与DB交互的方法,此方法中做的操作会另开线程做
         * 
         * @return 返回的对象会当做回调的参数
         */
        public R doThingInBack();
        
        /**
         * 回调借口
         * 
         * @param obj
         *            当前的数据对象
         */
        public void onCallBack(R obj);
    }
}
