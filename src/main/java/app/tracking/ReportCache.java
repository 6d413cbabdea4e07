/*
 * Keeps report entries as one file per entry, named name.version, under statistics/Report in the
 * app cache directory, and reads back every file of a requested version as CacheEntry objects.
 * getInstance lazily creates a single shared instance, whose constructor sets the directory paths
 * and creates both folders. The paths are static, so all instances share them, and getReportDir
 * rebuilds them when empty, which requires context to be set.
 */
package app.tracking;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cache.CacheEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class ReportCache {

	public           Context context;
	public static ReportCache instance;
	// paths
	public static String baseDir;
	public static String reportDir;

	public ReportCache() {}

	/**
	 * Later calls ignore their context argument and return the first instance created.
	 */
	public static ReportCache getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (ReportCache.class)
			{
				if (instance == null)
					instance = new ReportCache(context);
			}
		}
		return instance;
	}

	public ReportCache(Context context)
	{
		this.context = context;
		initPaths();

		if (TextUtils.isEmpty(baseDir))
			initPaths();

		File file = new File(baseDir);
		File reportCache = new File(getReportDir());

		if (!file.exists())
			file.mkdirs();

		if (!reportCache.exists())
			reportCache.mkdirs();
	}

	//retourne le contenu de nos statistiques
	public ArrayList<CacheEntry> loadReports(int version)
	{
		ArrayList<CacheEntry> entries = new ArrayList<>();

		File reportRepository = new File(getReportDir());
		// A missing directory gives null, while an empty directory gives an empty list, so callers
		// must handle both.
		if (!reportRepository.exists() || !reportRepository.isDirectory())
			return null;

		String[] files = reportRepository.list();

		if (files != null && files.length != 0)
		{
			for (int i = 0; i < files.length; i++)
			{
				File cacheFile = new File(reportRepository, files[i]);
				CacheEntry entry = new CacheEntry();

				// Matches the suffix only: for version 3, "login.3" is kept and split into name
				// "login" and version 3, while "login.13" is skipped.
				if (cacheFile.isFile() && cacheFile.getName().endsWith("." + version))
				{
					String[] s = cacheFile.getName().split("\\.");
					entry.name = s[0];
					entry.version = Integer.valueOf(s[1]);

					String fileContent = "";
					File file = new File(getReportDir(), entry.name + "." + entry.version);

					// When external storage is not mounted the file is not read and the entry
					// keeps an empty content string.
					if ("mounted".equals(Environment.getExternalStorageState()))
					{
						if (file.exists())
						{
							FileInputStream fis= null;
							ByteArrayOutputStream byteArrayOutputStream = null;

							try
							{
								int size = 4096;
								byte[] buffer = new byte[size];

								fis = new FileInputStream(file);
								byteArrayOutputStream = new ByteArrayOutputStream();

								int n = 0;
								while (( n = fis.read(buffer)) != -1)
								{
									byteArrayOutputStream.write(buffer, 0, n);
								}
								byteArrayOutputStream.flush();
								byteArrayOutputStream.close();

								// Strips all line breaks, which also drops the trailing newline
								// that writeFile adds through println.
								fileContent = new String(byteArrayOutputStream.toString()).replace("\r\n", "").replace("\n", "");

							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							finally
							{
								if (fis != null)
									try
									{
										fis.close();
									}
									catch (IOException e)
									{
										e.printStackTrace();
									}
								if (byteArrayOutputStream != null)
									try
									{
										byteArrayOutputStream.close();
									}
									catch (IOException e)
									{
										e.printStackTrace();
									}
							}
						}
					}

					entry.content = fileContent;
					// Records the time of loading, not the time the file was written.
					entry.timestamp = System.currentTimeMillis();
					entries.add(entry);
				}
			}
		}
		return entries;
	}

	//Sauvegarde les infos
	public void saveReport(CacheEntry entry){
		try {
			String repDir = getReportDir();
			File cachedFile = new File(repDir, entry.name + "." + entry.version);
			if (!cachedFile.exists())
			{
				cachedFile.createNewFile();
			}
			// Passing false for append makes each save replace the previous content of
			// name.version.
			writeFile(cachedFile, entry.content, false);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void deleteFile(String filename, int version) {
		// Builds the same name.version path that saveReport writes; a file that does not exist is
		// ignored.
		String fileName = getReportDir() + "/" + filename + "." + version;
		if(!TextUtils.isEmpty(fileName))
		{
			File file = new File(fileName);
			if(file.exists())
			{
				file.delete();
			}
		}
	}


	/**
	 * Writes data followed by a line separator; errors are printed and not thrown, so callers
	 * cannot tell whether the write worked.
	 */
	public static void writeFile(File file, String data, boolean append)
	{
		PrintWriter pw = null;
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(file, append);
			pw = new PrintWriter(fos);
			pw.println(data);
			pw.flush();
			fos.flush();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (pw != null)
					pw.close();
				if (fos != null)
					fos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

	}

	// get path to file directory
	public String getReportDir()
	{
		if(TextUtils.isEmpty(ReportCache.reportDir))
		{
			initPaths();
		}
		return reportDir;
	}

	// init path to file directory
	public void initPaths()
	{
		String directory = "statistics";
		String base = context.getCacheDir().getPath();

		// With a cache directory C this gives C/statistics and C/statistics/Report.
		baseDir = base + "/" + directory;
		reportDir = baseDir + "/Report";
	}
}
