/*
 * Asks how to link a record: to the selected record, to an event or to an activity, using three
 * grouped checkboxes. get_response places the controls. On OK, the activity choice sets
 * outerparent.m_bCorrLinkActivity and opens the event list, the event choice opens the list
 * without setting the flag, and the selected-record choice calls corrlink_finish. Cancel calls
 * corr_link_cancel.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.Graphics;
import java.net.URL;

class CorrLink extends BPanel {
	private static final long serialVersionUID = -7987501619581762418L;

	Prompt outerparent;
	String basepos;
	java.net.URL url;

	boolean calendar_shown = false;

	CheckboxGroup LinkAttr = new CheckboxGroup();
	Checkbox Chk_LASelected = new Checkbox("Link to selected record", LinkAttr, true);
	Checkbox Chk_LAEvent = new Checkbox("Link to an event", LinkAttr, false);
	Checkbox Chk_LAActivity = new Checkbox("Link to an activity", LinkAttr, false);

	Button OK = new Button("OK");
	Button Cancel = new Button("Cancel");

	CorrLink(Prompt theouter, String bp) {
		outerparent = theouter;
		basepos = bp;
		setLayout(null);
		}

	public void get_response() {
		addPosition(Chk_LASelected, 20, 35, 175, 21);
		addPosition(Chk_LAEvent, 20, 60, 175, 21);
		addPosition(Chk_LAActivity, 20, 85, 175, 21);
		addPosition(OK, 420, 11, 85, 21);
		addPosition(Cancel, 420, 37, 85, 21);
		}

	public void paint(Graphics g) {
		g.drawString("Select the desired linking option and click OK.", 0, 20);
		}

	public boolean action(Event e, Object arg) {

		if (e.target instanceof Button) {
			String b = (String)arg;

			if (b.equals("Cancel"))
				{
				outerparent.corr_link_cancel();
				}
			else if (b.equals("OK"))
				{
				// if linking to activity, show event list
				if (Chk_LAActivity.getState())
					{
					// EventList reads this flag to load the activity list instead of the event
					// list, and to prefix "<52>" to an exactly matched code.
					outerparent.m_bCorrLinkActivity=true;
					outerparent.show_event_list();
					}
				else if (Chk_LAEvent.getState())
					{
					outerparent.show_event_list();
					}
				else
				    outerparent.corrlink_finish();
				}
			}
		return true;
		}

		/**
		 * ENTER on any button other than Cancel counts as OK; on a checkbox, the target becomes OK
		 * so that action's Button test passes.
		 */
		public boolean handleEvent(Event e)
			{
			if ( e.id == Event.KEY_PRESS)
					{
					  if (e.key == Event.TAB)
							{
							return super.handleEvent(e);
							}
					  else if (e.key == Event.ENTER)
							{
							 if (e.target instanceof Button)
									{
								  if (e.target == Cancel)
											action(e, "Cancel");
								  else
											action(e, "OK");
									}
							else
							{
							  e.target = OK;
								action(e, "OK");
							}
							}
					}
				return super.handleEvent(e);
			 }
}
