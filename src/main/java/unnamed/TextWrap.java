package unnamed;

import javax.microedition.lcdui.Font;

public final class TextWrap
{

  /**
   * Splits a string into substrings at a character separator.
   *
   * @param srcString string to split
   * @param splitChar separator character
   * @return the parts, or the whole string if the separator does not occur
   */
  public static String[] split(String srcString, char splitChar)
  {
    String[] _splitString = null;
    int strIndex = 0;
    char[] srcCharArr = srcString.toCharArray();
    int lastIndex = 0;
    StringList splitList = null;
    for (strIndex = 0; strIndex < srcCharArr.length; strIndex++)
    {
      if (srcCharArr[strIndex] == splitChar)
      {
        //point to start of split
        if (splitList == null)
          splitList = new StringList();

        splitList.add(new String(srcCharArr, lastIndex, strIndex - lastIndex));
        lastIndex = strIndex + 1;
      }
    }

    if (splitList == null)
    {
      _splitString = new String[]{srcString};
    }
    else
    {
      //add the last string
      splitList.add(new String(srcCharArr, lastIndex, srcCharArr.length - lastIndex));

      _splitString = (String[]) splitList.toArray(new String[splitList.size()]);
    }
    return _splitString;
  }


  /**
   * First splits the text into lines at line breaks, and then wraps the lines
   * within the given widths.
   *
   * @param srcString text to wrap
   * @param font font used for width calculations
   * @param width available width of the first line
   * @param nextLineWidth available width of the following lines
   * @return the wrapped lines
   */
  public static String[] wrap(String srcString, Font font, int width, int nextLineWidth)
  {
    // A non-positive width cannot be wrapped, so the text comes back as a single line.
    if ((width <= 0) || (nextLineWidth <= 0))
      return new String[]{srcString};
    String[] textLineArr = null;
    int strPointer = srcString.indexOf('\n');
    boolean hasCrlf = (strPointer != -1);
    int strWidth = font.stringWidth(srcString);
    // Text that fits and has no line feed is returned unchanged without allocating a list.
    if ((strWidth <= width) && (!hasCrlf))
    {
      textLineArr = new String[]{srcString};
    }
    else
    {
      StringList stringList = new StringList();
      int availWidth = width;
      if (!hasCrlf)
      {
        wrapLine(srcString, font, strWidth, width, nextLineWidth, stringList);
      }
      else
      {
        char[] srcCharArr = srcString.toCharArray();
        char currentChar = ' ';
        int startOfLinePtr = 0;
        int noOfLines = 0;
        for (int index = 0; index < srcCharArr.length; index++) {
          currentChar = srcCharArr[index];
          // A carriage return counts as a line end only when a line feed follows it.
          boolean hasCrlf2 = ((currentChar == '\r') && (index < srcCharArr.length - 1) && (srcCharArr[index+1] == '\n'));

          // The final character also ends a line, so the last line is taken even without a
          // trailing break.
          if (currentChar != '\n' && index != srcCharArr.length - 1 && !hasCrlf2)
            continue;
          //extract the next line and wrap it
          noOfLines++;
          String strLine = null;
          // On the final character that character is kept, unless it is a line feed; otherwise the
          // break character itself is left out.
          if (index == srcCharArr.length - 1 && currentChar != '\n')
          {
            strLine = new String(srcCharArr, startOfLinePtr, index + 1 - startOfLinePtr);
          }
          else
          {
            strLine = new String(srcCharArr, startOfLinePtr, index - startOfLinePtr);
          }
          int lineWidth = font.stringWidth(strLine);
          if (lineWidth <= availWidth)
            stringList.add(strLine);
          else
          {
            wrapLine(strLine, font, lineWidth, availWidth, nextLineWidth, stringList);
          }
          //skip the '\n' of a "\r\n" pair
          if (hasCrlf2)
            index++;

          startOfLinePtr = index + 1;
          // Only the first line gets the first-line width; every following line uses
          // nextLineWidth.
          availWidth = nextLineWidth;
        }

        // A trailing line feed (alone or after a carriage return) adds an empty last line when more
        // than one line was found.
        if ((noOfLines > 1) && (srcCharArr[srcCharArr.length - 1] == '\n'))
          stringList.add("");
      }
      textLineArr = (String[]) stringList.toArray(new String[stringList.size()]);
    }
    return textLineArr;
  }

  /**
   * Used to word wrap srcString into the supplied stringList.
   *
   * @param srcString
   * @param font      - to use for screen length calculations
   * @param strWidth  - length of srcString at the current font
   * @param available max length of a printed line
   * @param lineWidth max length of a line to be wrapped
   * @param stringList list receiving the wrapped lines
   */
  public static void wrapLine(String srcString, Font font, int strWidth, int available, int lineWidth, StringList stringList)
  {
    char[] cp = srcString.toCharArray();
    int lineStartPtr = 0;
    int lastSpacePtr = -1;
    int lastSpaceLength = 0;
    int currentLineLength = 0;
    for (int index = 0; index < cp.length; index++)
    {
      char currentChar = cp[index];
      int charWidth = font.charWidth(currentChar);
      currentLineLength += charWidth;
      if (currentChar == '\n')
      {
        stringList.add(new String(cp, lineStartPtr, index - lineStartPtr));
        lastSpacePtr = -1;
        //next line starts after the newline character
        lineStartPtr = index + 1;
        currentLineLength = 0;
        //reset the width for the next line to be wrapped
        available = lineWidth;
        index = lineStartPtr;
        continue;
      }

      // A line that overflows is always broken, except at the very first character, which
      // therefore appears even when wider than the line.
      if (currentLineLength > available && (index > 0))
      {
        if ((currentChar == ' ') || (currentChar == '\t'))
        {
          //found a space
          stringList.add(new String(cp, lineStartPtr, index - lineStartPtr));
          // The overflowing space is dropped and the next line starts after it.
          lineStartPtr = index + 1;
          currentLineLength = 0;
          lastSpacePtr = -1;
        }
        else if (lastSpacePtr == -1)
        {
          //had to break at an arbitrary place - no words seen yet, just write a line
          if (index > lineStartPtr + 1)
            index--;
          stringList.add(new String(cp, lineStartPtr, index - lineStartPtr));
          lineStartPtr = index;
          // the loop moves on past the new line's first character: count it here
          currentLineLength = font.charWidth(cp[index]);
        }
        else
        {
          //break at the last space
          currentLineLength -= lastSpaceLength;
          stringList.add(new String(cp, lineStartPtr, lastSpacePtr - lineStartPtr));
          lineStartPtr = lastSpacePtr + 1;
          lastSpacePtr = -1;
        }
        available = lineWidth;
      }
      else if ((currentChar == ' ') || (currentChar == '\t'))
      {
        lastSpacePtr = index;
        lastSpaceLength = currentLineLength;
      }
    }
    stringList.add(new String(cp, lineStartPtr, cp.length - lineStartPtr));
  }

}
