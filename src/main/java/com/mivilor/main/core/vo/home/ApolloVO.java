package com.mivilor.main.core.vo.home;

import java.io.Serializable;

/** The app's switches that the server hands out, kept as a whole by Settings. */
public class ApolloVO implements Serializable {
    private static final long serialVersionUID = 1L;
}
