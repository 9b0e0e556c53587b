// Stand-in of the host API: a writable data source handed to ObjectDriver.write.
package com.hardcode.gdbms.engine.data.edition;

import com.hardcode.gdbms.engine.data.DataSource;

public interface DataWare extends DataSource {
}
