/*
 * Checks HttpDownloader against the test backend: getData returns the text of files the test
 * writes into the backend's folder, and postData returns an empty string for a missing page and
 * "1" for dokf.php over https.
 */
package wj.EBroche;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;

public class HttpDownloaderTest {
	private static final String ACTION = "http://www.bookingsite.example/p/lh/interface/action/";

	@Rule
	public Backend backend = new Backend();

	@Test
	public void gb2312AndUtf8AnswersDecode() throws Exception {
		backend.write("notice.txt", "新楼盘开盘");
		assertEquals("新楼盘开盘", new HttpDownloader().getData(ACTION + "push.php?phoneid=1", true));
		backend.write("group.properties", "id=2\naddress=浦东新区\n");
		// group.properties comes back as a JSON object of its keys, in file order.
		assertEquals("{\"id\":\"2\",\"address\":\"浦东新区\"}", new HttpDownloader().getData(ACTION + "group.php", false));
	}

	@Test
	public void aPostAnsweredWithAnotherStatusGivesNothing() {
		assertEquals("", new HttpDownloader().postData(ACTION + "missing.php", "{\"name\":\"a\",\"phone\":\"1\"}"));
		assertEquals("1", new HttpDownloader().postData(ACTION.replace("http:", "https:") + "dokf.php", "{\"name\":\"a\",\"phone\":\"1\"}"));
	}
}
