import java.awt.Button;
import java.awt.Event;
import java.awt.Font;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The MyCalendar class
 *
 *  Class provides the calendar functionality: month and year navigation
 *  buttons and one button per day of the month.
 *
 */

class MyCalendar extends BPanel {

  private static final long serialVersionUID = 8568256964866167981L;

  // generic variable for calender type.
  char calendar;

  Button yearback = new Button("<<");
  Button monthback = new Button("<");
  Button mth = new Button("");
  Button monthfor = new Button(">");
  Button yearfor = new Button(">>");
  Button sunday = new Button("S");
  Button monday = new Button("M");
  Button tuesday = new Button("T");
  Button wednesday = new Button("W");
  Button thursday = new Button("T");
  Button friday = new Button("F");
  Button saturday = new Button("S");
  Button day1 = new Button("1");
  Button day2 = new Button("2");
  Button day3 = new Button("3");
  Button day4 = new Button("4");
  Button day5 = new Button("5");
  Button day6 = new Button("6");
  Button day7 = new Button("7");
  Button day8 = new Button("8");
  Button day9 = new Button("9");
  Button day10 = new Button("10");
  Button day11 = new Button("11");
  Button day12 = new Button("12");
  Button day13 = new Button("13");
  Button day14 = new Button("14");
  Button day15 = new Button("15");
  Button day16 = new Button("16");
  Button day17 = new Button("17");
  Button day18 = new Button("18");
  Button day19 = new Button("19");
  Button day20 = new Button("20");
  Button day21 = new Button("21");
  Button day22 = new Button("22");
  Button day23 = new Button("23");
  Button day24 = new Button("24");
  Button day25 = new Button("25");
  Button day26 = new Button("26");
  Button day27 = new Button("27");
  Button day28 = new Button("28");
  Button day29 = new Button("29");
  Button day30 = new Button("30");
  Button day31 = new Button("31");
  // array of all the buttons for all the days of the month.
  Button[] alldays = {day1, day2, day3, day4, day5, day6, day7, day8, day9,
                      day10, day11, day12, day13, day14, day15, day16, day17,
                      day18, day19, day20, day21, day22, day23, day24, day25,
                      day26, day27, day28, day29, day30, day31};

  // day position
  int firstpos;
  // total weeks passed this month
  int num_weeks;
  // total days in this month.
  int num_days;
  // current date.
  Date CDate;

  // constructor.
  MyCalendar() {
     super();
     // no layout.
     setLayout(null);
  }
  // event handler....
  public boolean action(Event event, Object what) {

    String label;

    if (event.target instanceof Button) {
      label = (String)what;
      // if year forward...
      if (label.equals(">>")) {
        // Navigation passes negative codes so they cannot clash with day numbers 1 to 31 handled
        // by change_date's default branch.
        change_date(-1);
      }
      // if month back
      else if (label.equals("<")) {
        change_date(-3);
      }
      // if month forward
      else if (label.equals(">")) {
        change_date(-2);
      }
      // if year back
      else if (label.equals("<<")) {
        change_date(-4);
      } else if (label.equals("S") || label.equals("M")
                 || label.equals("T") || label.equals("W")
                 || label.equals("F")) {
        // do nothing on a day label being pressed
      } else if (label.matches("^\\d{1,2}")) {
        // if day pressed
        change_date(Integer.parseInt(label));
      }
    }
    return true;
  }

  // returns calendar date to user
  public Date return_date() {
    return CDate;
  }

  // show_calendar() method
  public void show_calendar() {
    Date mydate = new Date();
    String temp;
    int tnum;

    String[] months = {"Jan", "Feb", "Mar",
                       "Apr", "May", "Jun",
                       "Jul", "Aug", "Sep",
                       "Oct", "Nov", "Dec"};

  setFont(new Font("TimesRoman", Font.PLAIN, 12));
    // year back label
    addPosition(yearback, 0, 0, 25, 20);

    // month back label
    addPosition(monthback, 25, 0, 25, 20);

    // slap on the current month
    tnum = mydate.getMonth() + 1;
    // getMonth() is zero based, so tnum is 1 to 12 and tnum - 1 indexes months directly.
    temp = months[tnum - 1] + " "
            + String.valueOf(mydate.getYear() + 1900);

    mth.setLabel(temp);
    addPosition(mth, 50, 0, 75, 20);

    // month forward label
    addPosition(monthfor, 125, 0, 25, 20);
    // year forward label
    addPosition(yearfor, 150, 0, 25, 20);

    // day of the week labels
    addPosition(sunday, 0, 20, 25, 20);
    addPosition(monday, 25, 20, 25, 20);
    addPosition(tuesday, 50, 20, 25, 20);
    addPosition(wednesday, 75, 20, 25, 20);
    addPosition(thursday, 100, 20, 25, 20);
    addPosition(friday, 125, 20, 25, 20);
    addPosition(saturday, 150, 20, 25, 20);

    // CDate is assigned only after show_days, so until show_calendar returns, change_date cannot
    // be called safely on a null CDate.
    show_days(mydate);

    CDate = mydate;
  }

  // change_date() method: negative values navigate, positive values pick a day
  private void change_date(int mycase) {
    int tyear;
    int tmonth;
    int tdate;
    int maxdays;

    String[] months = {"Jan", "Feb", "Mar",
                       "Apr", "May", "Jun",
                       "Jul", "Aug", "Sep",
                       "Oct", "Nov", "Dec"};

    // tyear stays in the Date offset form (years since 1900), as the Date constructor below
    // expects.
    tmonth = CDate.getMonth() + 1;
    tyear = CDate.getYear();
    tdate = CDate.getDate();

    switch (mycase) {
    case -4:
      // if year back
      tyear--;
      // month_days receives the offset year here, unlike show_days which passes year + 1900; with
      // a 4-year test both give the same result since 1900 is divisible by 4.
      maxdays = month_days(tmonth, tyear);
      // Clamp the day, e.g. Mar 31 moved back one month becomes Feb 29 or Feb 28, so the Date
      // constructor never rolls into the next month.
      if (tdate > maxdays) tdate = maxdays;
      break;
    case -3:
      // if month back
      tmonth--;
      if (tmonth == 0) {
        tyear--;
        tmonth = 12;
      }
      maxdays = month_days(tmonth, tyear);
      if (tdate > maxdays) tdate = maxdays;
      break;
    case -2:
      // if month forward
      tmonth++;
      if (tmonth == 13) {
        tyear++;
        tmonth = 1;
      }
      maxdays = month_days(tmonth, tyear);
      if (tdate > maxdays) tdate = maxdays;
      break;
      // if year forward
    case -1:
      tyear++;
      // if the date highlighted is greater than the total number of days
      // in the future month, adjust date down
      maxdays = month_days(tmonth, tyear);
      if (tdate > maxdays) tdate = maxdays;
      break;
      // if a date was pressed
    default:
      // remove highlighting from older date
      alldays[tdate - 1].setFont(new Font("TimesRoman", Font.PLAIN, 12));
      // add highlighting to new date
      alldays[mycase - 1].setFont(new Font("TimesRoman", Font.BOLD, 12));
      // set the tdate variable to the new date
      tdate = mycase;
    }

    // create a new date
    CDate = new Date(tyear, tmonth - 1, tdate);

    // set mth button text, and change font
    String temp = months[tmonth - 1] + " "
                  + String.valueOf(tyear + 1900);
    // Resets the panel font; the day buttons keep their own fonts set above.
    setFont(new Font("TimesRoman", Font.PLAIN, 12));
    mth.setLabel(temp);

    // if the day wasn't pressed, update the number of days per month
    if (mycase < 0) {
      // Day buttons are removed using the old num_days before show_days recomputes it for the new
      // month, so every button added earlier is removed.
      remove_days();
      show_days(CDate);
    }
  }

  public String check_year(String date) {

    int checkme = 0;

    date = date.trim().toUpperCase();

    // empty
    if (date.equals("")) return "";

    // check length
    if (date.length() == 2 || date.length() == 4) {
      // do nothing...for now
    } else {
      return "";
    }

    // check if they all numeric...
    for (int x = 0; x < date.length(); x++) {
      if (IsNumeric(date.charAt(x)) == false) return "";
    }
    // fix it if it's only 2 digits
    if (date.length() == 2) {
      checkme = Integer.parseInt(date);
      // Two digit years below 30 map to 20xx, 30 and above to 19xx, e.g. "29" gives "2029" and
      // "30" gives "1930".
      if (checkme < 30) {
        date = "20" + date;
      } else {
        date = "19" + date;
      }
    }
    return date;
  }

  public String check_month(String date) {
    date = date.trim().toUpperCase();
    // if empty
    if (date.equals("")) return "";

    if (IsNumeric(date.charAt(0))) {
      // if numeric
      if (date.length() == 1) {
        // if only one number
        date = "0" + date;
        return date;
      }
      if (IsNumeric(date.charAt(1))) {
        // first two are numbers
        date = date.substring(0, 2);
        return date;
      } else {
      // first one isn't a number
        date = "0" + date.substring(0, 1);
        return date;
      }
    } else {
      // it's a verbose month
      date = mill_month(date);
      return date;
    }
  }

  public String check_day(String date) {
    String newdate;
    date = date.trim().toUpperCase();

    // if empty
    if (date.equals("")) return "";

    // if first one is a character
    if (IsNumeric(date.charAt(0)) == false) return "";

    newdate = date.substring(0, 1);
    if (date.length() > 1) {
      if (IsNumeric(date.charAt(1))) {
        newdate += date.charAt(1);
        return newdate;
      } else {
        newdate = "0" + newdate;
        return newdate;
      }
    } else {
      newdate = "0" + newdate;
      return newdate;
    }
  }

  // show_days method
  private void show_days(Date mydate) {
    Date fdate = new Date(mydate.getYear(), mydate.getMonth(), 1);

    int x;

    // total number of days in month
    num_days = month_days(mydate.getMonth() + 1, mydate.getYear() + 1900);

    // week position
    firstpos = fdate.getDay() * 25 - 25;

    // number of weeks
    num_weeks = 0;

    // for every day...
    for (x = 0; x < num_days; x++) {
      addday(alldays[x]);
    }
    set_day(mydate);
  }

  // month_days() method
  private int month_days(int mytmonth, int tyear) {
    int y1 = 31;

    if (mytmonth == 2 && tyear % 4 == 0) {
      // if it's leap year and february
      y1 = 29;
    } else if (mytmonth == 2) {
      // if it's not a leap year and february
      y1 = 28;
    } else if (mytmonth == 4 || mytmonth == 6 ||
               mytmonth == 9 || mytmonth == 11) {
      // all the other non february...30 days
      y1 = 30;
    }
    return y1;
  }

  // add day method
  private void addday(Button mine) {
    mine.setVisible(false);

    // advance one column
    firstpos += 25;
    // if we start a new week...
    if (firstpos > 170) {
      // first day returns to sunday
      firstpos = 0;
      num_weeks++;
    }
    // Rows start at y 40, below the navigation row and the weekday row, each 20 high.
    addPosition(mine, firstpos, 40 + num_weeks * 20, 25, 20);
    mine.setVisible(true);

    // set font of date to plain
    mine.setFont(new Font("TimesRoman", Font.PLAIN, 12));
  }

  // set_day method
  private void set_day(Date mydate) {
    // getDate() is 1 based, so subtract 1 to index alldays.
    int ct = mydate.getDate() - 1;
    alldays[ct].setFont(new Font("TimesRoman", Font.BOLD, 12));
  }

  // remove_calendar method
  public void remove_calendar() {
    remove(yearback);
    remove(monthback);
    remove(mth);
    remove(yearfor);
    remove(monthfor);
    remove(sunday);
    remove(monday);
    remove(tuesday);
    remove(wednesday);
    remove(thursday);
    remove(friday);
    remove(saturday);
    remove_days();
  }

  public String return_verbose_date() {
    String fdate;

    String year;
    // getYear() is years since 1900.
    year = String.valueOf(CDate.getYear() + 1900);

    String monthm = String.valueOf(CDate.getMonth() + 1);
    if (monthm.length() == 1) monthm = "0" + monthm;

    String day = String.valueOf(CDate.getDate());
    if (day.length() == 1) day = "0" + day;

    // Builds yyyyMMdd so the fixed substrings below pick month at 4..6, day at 6.. and year at
    // 0..4.
    fdate = year + monthm + day;

    fdate = get_verbose_month(fdate.substring(4, 6)) + " " +
            fdate.substring(6) + ", " + fdate.substring(0, 4);

    return fdate;
  }

  public String get_verbose_date(String mydate) {

    boolean allnum = true;

    for (int x = 0; x < mydate.trim().length(); x++) {
      // Only ASCII digits count; the loop runs over the trimmed length but indexes the
      // untrimmed string.
      if (mydate.charAt(x) < '0' || mydate.charAt(x) > '9') {
        allnum = false;
        break;
      }
    }

    if (allnum == false || mydate.trim().length() != 8) {
      return mydate;
    } else {
      String fdate =
        get_verbose_month(mydate.substring(4, 6)) + " " +
        mydate.substring(6) + ", " + mydate.substring(0, 4);
      return fdate;
    }
  }
  public String get_verbose_month(String my_month) {

    String[] months = {"January", "February", "March",
                       "April", "May", "June",
                       "July", "August", "September",
                       "October", "November", "December"};
    // Accepts numeric strings that sort between "01" and "12" as month numbers; anything else
    // falls back to a name lookup on the first three letters.
    if ((my_month.compareTo("01") >= 0 || my_month.compareTo("1") >= 0) &&
        my_month.compareTo("12") <= 0) {
      return months[Integer.parseInt(my_month) - 1];
    } else {
      //try to verbose
      if (my_month.length() > 2) {
         my_month = my_month.toLowerCase();
         my_month = my_month.substring(0, 3);
         if (my_month.equals("jan")) return months[0];
         if (my_month.equals("feb")) return months[1];
         if (my_month.equals("mar")) return months[2];
         if (my_month.equals("apr")) return months[3];
         if (my_month.equals("may")) return months[4];
         if (my_month.equals("jun")) return months[5];
         if (my_month.equals("jul")) return months[6];
         if (my_month.equals("aug")) return months[7];
         if (my_month.equals("sep")) return months[8];
         if (my_month.equals("oct")) return months[9];
         if (my_month.equals("nov")) return months[10];
         if (my_month.equals("dec")) return months[11];
       }
       return "";
    }
  }

  // remove_days method
  private void remove_days() {
    for (int x = 0; x < num_days; x++) {
      remove(alldays[x]);
    }
  }

  public String check_date(String mydate) {

    int a = 0;
    int b = 0;
    int c = 0;
    String day = "";
    String myyear = "";

    String tempdate;

    String vdate = "";

    mydate = mydate.trim().toUpperCase();

    // empty
    if (mydate.equals("")) {
      return "";
    }

    if (mydate.length() > 7) {
      // test for verbose date
      c = 0;
      // Counts leading uppercase letters up to the first space; the input was uppercased above, so
      // this measures a month word.
      while (c < mydate.length() && mydate.charAt(c) != ' '
             && mydate.charAt(c) >= 'A' && mydate.charAt(c) <= 'Z') {
        c++;
      }
      if (c >= 3 && c < mydate.length()) {
        // then it was probably a month
        vdate = mydate.substring(c).trim();
        c = 0;
        a = 0;
        while (c < vdate.length()) {
          if (vdate.charAt(c) == ',') break;
          if (vdate.charAt(c) < '0' || vdate.charAt(c) > '9') {
            a = 0;
            break;
          }
          a++;
          c++;
        }
        // Verbose form needs a one or two digit day, then a comma, then a two or four digit year,
        // e.g. "MARCH 5, 2021".
        if (a == 1 || a == 2) {
          if (c + 1 < vdate.length()) {
            if (vdate.charAt(c) == ',') {
              c++;
              vdate = vdate.substring(c).trim();
              a = 0;
              b = 0;
              while (b < vdate.length()) {
                if (vdate.charAt(b) < '0' || vdate.charAt(b) > '9') {
                  a = 0;
                  break;
                }
                a++;
                b++;
              }
              if (b == vdate.length() && (a == 2 || a == 4)) {
                return mill_verbose_date(mydate);
              }
            }
          }
        }
      }
    }

    // if date one length is less than 6...
    mydate = mydate.trim().toUpperCase();
    // The shortest numeric form, e.g. "1/1/21", has six characters.
    if (mydate.length() < 6) {
      return "";
    }

    // if first one is a character
    if (IsNumeric(mydate.charAt(0)) == false) return "";

    // the first field is the month
    vdate = mydate.substring(0, 1);

    // if there are two numbers, instead of 1 2
    if (IsNumeric(mydate.charAt(1))) {
      vdate += mydate.charAt(1);
      tempdate = mydate.substring(2).trim();
    } else {
      // it's all one number, so pad it
      vdate = "0" + vdate;
      tempdate = mydate.substring(1).trim();
    }

    // After the month, at least a separator or digit, a day and a two digit year must remain.
    if (tempdate.length() < 5) return "";

    if (tempdate.charAt(0) == '/' || tempdate.charAt(0) == '-') {
      tempdate = tempdate.substring(1).trim();
    } else {
      if (tempdate.charAt(0) < '0' || tempdate.charAt(0) > '9') {
        return "";
      }
    }

    if (tempdate.length() < 4) return "";

    if (IsNumeric(tempdate.charAt(0))) {
      // it's another number
      day = tempdate.substring(0, 1);
    } else {
      // it's not a number
      return "";
    }
    if (IsNumeric(tempdate.charAt(1))) {
      // next number is a number
      day += tempdate.charAt(1);
      tempdate = tempdate.substring(2).trim();
    } else {
      // next char is not a number
      day = "0" + day;
      tempdate = tempdate.substring(1).trim();
    }

    if (tempdate.length() < 3) return "";

    if (tempdate.charAt(0) == '/' || tempdate.charAt(0) == '-') {
      tempdate = tempdate.substring(1).trim();
    } else {
      if (tempdate.charAt(0) < '0' || tempdate.charAt(0) > '9')
        return "";
    }

    // if only two more chars..so no space for year
    if (tempdate.length() < 2) return "";

    if (IsNumeric(tempdate.charAt(0))) {
      // if the first num is
      myyear = tempdate.substring(0, 1);
    } else {
      return "";
    }
    if (IsNumeric(tempdate.charAt(1)))  {
      // if second is
      myyear += tempdate.charAt(1);
      if (tempdate.length() > 2) {
        tempdate = tempdate.substring(2).trim();
        if (tempdate.length() >= 2) {
          if (IsNumeric(tempdate.charAt(0)) &&
              IsNumeric(tempdate.charAt(1))) {
                 myyear += tempdate.substring(0, 2);
          }
        }
      } else {
        // Years that are only two digits are expanded; years with more digits keep four when the
        // next two are digits.
        if (Integer.parseInt(myyear) < 30) {
          myyear = "20" + myyear;
        } else {
          myyear = "19" + myyear;
        }
      }
      // Arguments go as year, month, day; isValidDate's parameter names do not match this order
      // but the positions line up.
      return isValidDate(myyear, vdate, day);
    } else {
      return "";
    }
  }
  public String isValidDate(String myyear, String month, String vdate) {
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
      String newdate = myyear + "-" + month + "-" + vdate;
      // Non lenient parsing rejects dates such as Feb 30 instead of rolling them into March.
      simpleDateFormat.setLenient(false);
      simpleDateFormat.parse(newdate);
    } catch (ParseException e) {
       return "";
    } catch (IllegalArgumentException e) {
      return "";
    }
    // Returns the date as yyyyMMdd, or "" if parsing failed.
    return myyear + month + vdate;
  }
  public String mill_verbose_date(String vdate) {

    String year;
    String day;
    String month = "";
    int  c = 0;

    while (c < vdate.trim().length()) {
      if (vdate.trim().charAt(c) == ' ') break;
      month += vdate.trim().charAt(c);
      c++;
    }

    month = mill_month(month);
    if (month.equals("")) return "";

    day = "";
    while (c < vdate.trim().length()) {
      if (vdate.trim().charAt(c) == ',') break;
      day += vdate.trim().charAt(c);
      c++;
    }

    day = day.trim();
    if (day.length() < 2) {
      day = "0" + day;
    }

    // Skips the comma that ended the day scan.
    c++;
    year = vdate.trim().substring(c).trim();
    if (year.length() == 2) {
      // fix the two char date passed
      if (Integer.parseInt(year) < 30) {
        year = "20" + year;
      } else {
        year = "19" + year;
      }
    }
    return isValidDate(year, month, day);
  }
  public boolean IsNumeric(char c) {
    if (c >= '0' && c <= '9') {
      return true;
    } else {
      return false;
    }
  }
  // mill_month public method used by class
  public String mill_month(String month) {

    month = month.trim();
    month = month.toUpperCase();

    // Input is compared uppercased, so full names and three letter abbreviations match in any
    // case.
    if (month.equals("JANUARY") || month.equals("JAN")) return "01";
    else if (month.equals("FEBRUARY") || month.equals("FEB")) return "02";
    else if (month.equals("MARCH") || month.equals("MAR")) return "03";
    else if (month.equals("APRIL") || month.equals("APR")) return "04";
    else if (month.equals("MAY")) return "05";
    else if (month.equals("JUNE") || month.equals("JUN")) return "06";
    else if (month.equals("JULY") || month.equals("JUL")) return "07";
    else if (month.equals("AUGUST") || month.equals("AUG")) return "08";
    else if (month.equals("SEPTEMBER") || month.equals("SEP")) return "09";
    else if (month.equals("OCTOBER") || month.equals("OCT")) return "10";
    else if (month.equals("NOVEMBER") || month.equals("NOV")) return "11";
    else if (month.equals("DECEMBER") || month.equals("DEC")) return "12";
    else return "";
  }
} // end MyCalendar class
