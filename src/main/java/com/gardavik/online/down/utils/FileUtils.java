/*
 * Static helpers that delete one file by path, empty a directory tree, or remove a directory after
 * emptying it. delAllFile and delFolder call each other: emptying a folder recurses into each
 * subfolder and then removes that subfolder, so a tree is cleared from the bottom up.
 */
package com.gardavik.online.down.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils
{

  /**
   * 删除指定文件
   *
   * @param filePath 文件路径
   * @return 删除是否成功
   */
  public static boolean delFile(String filePath)
  {
    // An empty or null path returns false without touching the file system.
    if (TextUtils.isEmpty(filePath))
    {
      return false;
    } else
    {
      File file = new File(filePath);

      if (file.exists())
      {
        // The result of File.delete is passed back, and a path that does not exist also gives
        // false.
        return file.delete();
      }
    }
    return false;
  }

  /**
   * 删除指定文件夹路径下的所有文件。
   *
   * @param path 文件夹完整绝对路径
   */
  public static boolean delAllFile(String path)
  {
    boolean flag = false;
    File file = new File(path);
    if (!file.exists())
    {
      return false;
    }
    if (!file.isDirectory())
    {
      return false;
    }
    String[] tempList = file.list();
    File temp = null;
    for (int i = 0; i < tempList.length; i++)
    {
      // Avoids a doubled separator when the given path already ends with one.
      if (path.endsWith(File.separator))
      {
        temp = new File(path + tempList[i]);
      } else
      {
        temp = new File(path + File.separator + tempList[i]);
      }
      if (temp.isFile())
      {
        temp.delete();
        // flag reports that at least one entry was found and handled, not that each delete
        // succeeded.
        flag = true;
      }
      if (temp.isDirectory())
      {
        delAllFile(path + "/" + tempList[i]);
        delFolder(path + "/" + tempList[i]);
        flag = true;
      }
    }
    return flag;
  }

  /**
   * 删除指定文件夹
   *
   * @param folderPath 文件夹完整绝对路径
   */
  public static void delFolder(String folderPath)
  {
    try
    {
      delAllFile(folderPath);
      String filePath = folderPath.toString();
      File myFilePath = new File(filePath);
      // File.delete removes a directory only once it is empty, hence the delAllFile call before
      // it.
      myFilePath.delete();
    } catch (Exception e)
    {
      // Exceptions are printed and swallowed, so the caller gets no signal of failure.
      e.printStackTrace();
    }
  }

}
