import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.TextField;
import java.net.URL;

// Used to specify the write-off options to the user

class Writeoff extends BPanel
{

	private static final long serialVersionUID = 5232854727873287690L;

	Prompt outerparent;
	String basepos;

	URL url;

	TextField batch = new TextField(10);
	TextField comment = new TextField(255);

	MyCalendar mycal = new MyCalendar();
	TextField txtStartDate = new TextField();
	TextField txtStopDate = new TextField();

	Button OK = new Button("OK");
	Button Cancel = new Button("Cancel");
	Button StartDate = new Button("Process Date >>");
	Button StopDate = new Button("Effective Date >>");

	// Constructor
	Writeoff(Prompt myParent, String MyPosition)
	{
		outerparent = myParent;
		basepos = MyPosition;
		setLayout(null);
	}

	// Make and add the various widgets on the screen
	public void get_options()
	{
		// Batch and comment
		addPosition(batch,         130, 35,  175, 20);
		addPosition(comment,       130, 70,  375, 20);

		// Dates
		addPosition(mycal,          20,  105, 180, 210);
		mycal.show_calendar();

		addPosition(StartDate,     215, 105, 90,  20);
		addPosition(txtStartDate,  335, 105, 140, 20);
		addPosition(StopDate,      215, 135, 90,  20);
		addPosition(txtStopDate,   335, 135, 140, 20);

		// OK / Cancel
		addPosition(OK,        420, 11, 85, 21);
		addPosition(Cancel,    420, 37, 85, 21);

		batch.requestFocus();
	}

	// Display various messages
	public void paint(Graphics g)
	{
		g.drawString("Specify the write-off options and click OK.", 0, 20);
		g.drawString("Batch",   20, 53);
		g.drawString("Comment", 20, 88);

		// The scroll hint is drawn only when the parent's last Y position is past 475, at that Y
		// position.
		if (outerparent.m_nLastYPos > 475)
		{
			g.drawString("Scroll to the top of the browser to complete the report submission.", 0, outerparent.m_nLastYPos);
		}
	}

	// Handle the OK and Cancel (and date) buttons
	@Override
    public boolean action(final Event e, final Object arg)
	{
		String temphold = "";

		if ((e.target instanceof Button))
		{
			String lbl = (String)arg;

			if (lbl.equals("Process Date >>")) txtStartDate.setText(mycal.return_verbose_date());
			else if (lbl.equals("Effective Date >>")) txtStopDate.setText(mycal.return_verbose_date());
			else if (lbl.equals("Cancel")) outerparent.writeoff_cancel();
			else if (lbl.equals("OK"))
			{
				// Validate the date fields
				if (!txtStartDate.getText().trim().equals("") && mycal.check_date(txtStartDate.getText().trim()).equals(""))
				{
					outerparent.show_message("The specified process date is invalid.");
					return true;
				}
				else if (!txtStopDate.getText().trim().equals("") && mycal.check_date(txtStopDate.getText().trim()).equals(""))
				{
					outerparent.show_message("The specified effective date is invalid.");
					return true;
				}

				// The write-off record is rebuilt from scratch on every OK, so a retry after a
				// failed check never appends to an earlier attempt.
				outerparent.util_info = "";

				// Leading blank padding followed by the "05" code
				outerparent.util_info = Prompt.pad_string(outerparent.util_info, 30);
				outerparent.util_info = outerparent.util_info + "05";

				outerparent.util_info = outerparent.util_info + "N";

				outerparent.util_info = outerparent.util_info + "2";

				// Batch
				outerparent.util_info = outerparent.util_info + Prompt.pad_string(batch.getText(), 30);

				// Blank field
				outerparent.util_info = outerparent.util_info + Prompt.pad_string("", 120);

				// Process date
				temphold = "";
				// The normalised value from check_date is stored, not the raw text; an empty date
				// keeps its 30-column slot as padding.
				if (!txtStartDate.getText().trim().equals("")) temphold = mycal.check_date(txtStartDate.getText().trim());
				outerparent.util_info = outerparent.util_info + Prompt.pad_string(temphold, 30);

				// Effective date
				temphold = "";
				if (!txtStopDate.getText().trim().equals("")) temphold = mycal.check_date(txtStopDate.getText().trim());
				// The effective date gets a 90-column slot, wider than the process date, so the
				// comment starts after it.
				outerparent.util_info = outerparent.util_info + Prompt.pad_string(temphold, 90);

				// Comment
				outerparent.util_info = outerparent.util_info + Prompt.pad_string(comment.getText(), 255);

				// *** Finish the write-off process
				outerparent.writeoff_finish();
			}
		}
		// Every action, handled or not, is reported as consumed.
		return true;
	}

    // Tab moves focus through the widgets; Enter triggers the focused button
    @Override
    public boolean handleEvent(final Event e)
    {
        if(e.id == Event.KEY_PRESS)
        {
            // shift focus to the next target
            if(e.key == Event.TAB)
            {
                // Only tabs from these widgets are redirected. Others, such as batch or Cancel,
                // fall through to the default handling.
                if (e.target == comment)        StartDate.requestFocus();      // process date button
                else if (e.target == StartDate) txtStartDate.requestFocus(); // process date
                else if (e.target == txtStartDate) StopDate.requestFocus(); // effective date button
                else if (e.target == StopDate)  txtStopDate.requestFocus();  // effective date
                else if (e.target == txtStopDate) OK.requestFocus();         // OK
                else if (e.target == OK)          Cancel.requestFocus(); // Cancel
                
                return super.handleEvent(e);
            }
            // capture the enter event
            else if ( e.key == Event.ENTER )
            {
                // Enter on a button runs that button's action by its label, so the labels here
                // must match those tested in action.
                if ((e.target instanceof Button))
                {
                    if (e.target == Cancel)           action(e, "Cancel");          // Cancel
                    else if (e.target == StartDate)   action(e, "Process Date >>"); // process date
                    else if (e.target == StopDate)    action(e, "Effective Date >>"); // effective date
                    else if (e.target == OK)          action(e, "OK");              // OK
                }
                else
                {
                    // enter on any non-button target should hit OK
                    e.target = OK;
                    action(e, "OK");
                }
            }
        }

        return super.handleEvent(e);
    }

}
