/*
 * Receives each TimeOutBean that TimeOutCheck sweeps, after it has been marked expired.
 */
package com.github.obmemex.core.rpc;

public interface TimeOutCallBack {

    void timeOut(TimeOutBean timeOutBean);
}
