/*
 * Holds the Resources and shader resource IDs for one beauty filter, plus optional server default
 * params. getDefaultParams prefers the server params, passed through
 * BeautyParams.cloneBeautyParams, and otherwise returns BeautyParams.getLocalDefaultParams().
 */
package com.ixvivel.android.medialib.videofilter.beauty;

import android.content.res.Resources;

public class BeautyFilterConfig {
    public Resources resources;
    public int vertexShaderID;
    public int fragmentShaderID;


    private BeautyParams serverParams = null ;
    public BeautyFilterConfig(Resources resources, int vertexShaderID, int fragmentShaderID) {
        this.resources = resources;
        this.vertexShaderID = vertexShaderID;
        this.fragmentShaderID = fragmentShaderID;
    }
    public BeautyParams getDefaultParams(){
        return  (serverParams != null) ? BeautyParams.cloneBeautyParams(serverParams):BeautyParams.getLocalDefaultParams();
    }
    /**
     * Passing null makes getDefaultParams fall back to the local defaults.
     */
    public void setServerDefaultParams(BeautyParams params){
        this.serverParams = params ;
    }
 }
