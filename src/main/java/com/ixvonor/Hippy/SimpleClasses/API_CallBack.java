/*
 * Contract for API results: a success string, list data, or a failure message.
 */
package com.ixvonor.Hippy.SimpleClasses;

import java.util.ArrayList;

public interface API_CallBack {

    void OnSuccess(String responce);

    void ArrayData(ArrayList arrayList);

    void OnFail(String response);
}
