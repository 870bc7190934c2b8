/*
 * Callback pair for asynchronous work: onDataReady delivers a result object, onFaild an integer
 * error code.
 */
package Interfaces;

public interface UCallback {
    void onDataReady(Object data);

    void onFaild(int errorCode);
}
