/*
 * Public, mutable string holder for one listed video; VideoStatusAdapter reads only its path and
 * title.
 */
package app.creations.list;

public class VideoItem
{

	public String fileName;
	public String dateTaken;
	public String path;
	public String sizeText;
	public String title;

	public VideoItem(String fileName, String dateTaken, String path, String sizeText, String title)
	{
		this.fileName = fileName;
		this.dateTaken = dateTaken;
		this.path = path;
		this.sizeText = sizeText;
		this.title = title;
	}
}
