/*
 * Holds a total count and a list of items for one page.
 */
package com.welnefen.ads.internals.model.detail;

import java.util.ArrayList;
import java.util.List;

public class PageResult {
    public int total;
    public List items = new ArrayList();
}
