// Stand-in of the host API: the factory a driver may be given to create other data sources (unused here).
package com.hardcode.gdbms.engine.data;

public class DataSourceFactory {
}
