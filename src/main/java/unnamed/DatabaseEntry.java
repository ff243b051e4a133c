/*
 * Splits a file path into its directory and file name. A path under /data/data/ that has a further
 * slash is treated differently: the segment before that slash becomes the package name, and the
 * entry is marked as being in the data directory. Getters expose the parsed parts.
 */
package unnamed;

public class DatabaseEntry {

	private String path;
	private String fileName;
	private String directory;
	private String packageName;
	private boolean inDataDir;
	
	
	public DatabaseEntry(String path) {
		this.path=path;
		if (path!=null&&!"".equals(path)){
			int lastSlashIndex= path.lastIndexOf("/");
			// A slash only at index 0, as in "/db", leaves fileName and directory null.
			if (lastSlashIndex>0){
			 fileName =path.substring(lastSlashIndex+1);
			 directory=path.substring(0, lastSlashIndex);
			}
			
			if (path.startsWith("/data/data/")){
				packageName= path.replace("/data/data/", "");
				int slashIndex= packageName.indexOf("/");
				// For example, "/data/data/com.x/db.sqlite" gives "com.x" and sets inDataDir.
				// "/data/data/com.x" has no further slash, so it keeps the whole remainder and
				// leaves the flag false.
				if (slashIndex>0) {
					packageName = packageName.substring(0, slashIndex);
					inDataDir=true;
				}
				
			}
		}
	
	}	
	
	public String getDirectory(){
		return directory;
	}
	
	public String getFileName(){
		return fileName;
	}
	
	public String getPath(){
		return path;
	}
	
	public String getPackageName(){
		return packageName;
	}
	
	public boolean isInDataDir(){
		return inDataDir;
	}
	
	
	
}
