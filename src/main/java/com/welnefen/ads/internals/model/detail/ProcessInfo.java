/*
 * Holds a process id, a user id, a name and a module list.
 */
package com.welnefen.ads.internals.model.detail;

import java.util.ArrayList;
import java.util.List;

public class ProcessInfo {
    public int pid;
    public int uid;
    public String processName;
    public List modules = new ArrayList();
}
