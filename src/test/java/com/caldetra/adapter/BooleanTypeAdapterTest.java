package com.caldetra.adapter;

import com.caldetra.model.WorkItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The server's flags come as true/false, 1/0 or their text, or null; the app's Gson reads each into a model. */
public class BooleanTypeAdapterTest {

    /** Built as the screens build it. */
    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
            .create();

    /** IsWorkSubmitted, EnableComment, IsSolution of a work parsed from the three given JSON values. */
    private static String flags(String submitted, String comments, String solution) {
        WorkItem w = GSON.fromJson("{WorkId:7, Title:'t', IsWorkSubmitted:" + submitted + ", EnableComment:" + comments
                + ", IsSolution:" + solution + ", SolutionFile:'s.pdf'}", WorkItem.class);
        assertEquals("fields after the flags still read", 7 + "s.pdf", w.getWorkId() + w.getSolutionFile());
        return w.isWorkSubmitted() + " " + w.isCommentEnabled() + " " + w.hasSolution();
    }

    @Test
    public void readsFlagsInEveryServerForm() {
        assertEquals("true false true", flags("true", "false", "1"));
        assertEquals("false true false", flags("0", "'True'", "'False'"));
        assertEquals("true false false", flags("'1'", "'0'", "null"));
    }
}
