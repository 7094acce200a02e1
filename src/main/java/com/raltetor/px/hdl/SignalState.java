/*
 * Pairs a signal value with its duration, both kept as unparsed strings; the no-argument
 * constructor plus setters allow filling later, and nothing is validated.
 */
package com.raltetor.px.hdl;

public class SignalState {
    private String duration;
    private String value;
    
    public SignalState () {
    }
    
    public SignalState (String value, String duration) {
       this.duration = duration;
       this.value = value;
    }
    
    public String getDuration () {
        return duration;
    }
    
    public void setDuration (String duration) {
        this.duration = duration;
    }
    
    public String getValue () {
        return value;
    }
    
    public void setValue (String value) {
        this.value = value;
    }
}
