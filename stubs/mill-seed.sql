-- Seed data of the report web server stand-in (MillServer).
insert into system_info values ('SQL Server', '\\fileserver\exports\');

insert into users values ('bob', 'secret1'), ('carol', 'tulip22'), ('ted', 'ted');

insert into queues values
    ('Day Queue', 'MILLSRV1', 'C:\MILL\TEMP', 'millwork', 'millreports', 'MREPORTS1', ' '),
    ('Night Queue', 'MILLSRV2', 'D:\MILL\TEMP', 'millwork2', 'millreports', 'MREPORTS2', 'N');

insert into printers values
    ('Day Queue', 'Front Office', 'HP LaserJet 4000', 'HP LaserJet 4000 PCL6', '\\MILLSRV1\front'),
    ('Night Queue', 'Laser 1', 'Lexmark T640', 'Lexmark T640 PS3', '\\MILLSRV2\laser1'),
    ('Night Queue', 'Laser 2', 'Lexmark T642', 'Lexmark T642 PS3', '\\MILLSRV2\laser2');

insert into millreports.report_options values
    ('bob', 'Night Queue', 'Laser 2', 'P', 'Y', 'N', '2', '');

-- Gift Summary: a formatter (Crystal) report in the financial directory.
insert into millreports.report_descripts values
    ('Gift Summary', 'JSI_GIFTSUM', 'Financial & Giving', 'dbo', 'U', '3');

insert into report_headers values ('JSI_GIFTSUM', 'dbo', 'C:\MILL\REPORTS\FINANCIAL', 'F',
    'Gift Summary by Fund', '1', '1', '', '', ' ', ' ', ' ', ' ', '2', '1', ' ', ' ', 'GIFTSUM.RPT');

insert into report_slots values ('JSI_GIFTSUM', 'dbo', 1, 'Fiscal Year', ' ', 'Y', '2024');

insert into report_criteria values
    ('JSI_GIFTSUM', 'dbo', 1, 'where the Gift Type is equal to', 'gifttype', ' ', '01', '', 'CASH', '', '', '', ' ', ' ', ' ',
        '', '', ' '),
    ('JSI_GIFTSUM', 'dbo', 2, 'and where the Donor Name is equal to', 'donorname', ' ', '01', '', '<a prompted reply>', '', '', '',
        ' ', ' ', ' ', 'Enter the name of the donor', '', ' '),
    ('JSI_GIFTSUM', 'dbo', 3, 'and where the Gift Amount is between', 'giftamt', ' ', '09', '', '<a prompted reply>', '', '', '',
        ' ', ' ', ' ', 'Enter the lowest and the highest gift amount', '', ' '),
    ('JSI_GIFTSUM', 'dbo', 4, 'and where the Gift Date is greater than', 'giftdate', 'D', '02', '', '<a prompted reply>', '', '', '',
        ' ', '0', ' ', 'Choose the date after which gifts count', '', ' ');

insert into formatter_files values
    ('C:\MILL\REPORTS\FINANCIAL', 'FUNDLIST.RPT'),
    ('C:\MILL\REPORTS\FINANCIAL', 'GIFTDETL.RPT'),
    ('C:\MILL\REPORTS\FINANCIAL', 'GIFTSUM.RPT'),
    ('C:\MILL\REPORTS\FINANCIAL', 'NOTES.TXT');

insert into formatter_params values
    ('C:\MILL\REPORTS\FINANCIAL', 'GIFTSUM.RPT', 1, 'ReportTitle', 'String', 'Title of the report'),
    ('C:\MILL\REPORTS\FINANCIAL', 'GIFTSUM.RPT', 2, 'FundGroup', 'String', 'Which fund group to show');

insert into formatter_defaults values
    ('GIFTSUM.RPT', 'FundGroup', 1, 'General'),
    ('GIFTSUM.RPT', 'FundGroup', 2, 'Restricted'),
    ('GIFTSUM.RPT', 'FundGroup', 3, 'Endowment');

-- Donor Activity: a report whose criteria rows cover each kind of prompt, with
-- stored and numbered parameters.
insert into millreports.report_descripts values
    ('Donor Activity', 'JSI_DONACT', 'Membership Reports', 'dbo', 'U', '5');

insert into report_headers values ('JSI_DONACT', 'dbo', 'C:\MILL\REPORTS\MEMBERSHIP', 'F',
    'Donor Activity', '0', '1', '', '', ' ', ' ', ' ', ' ', '0', '3', ' ', ' ', 'DONACT.RPT');

insert into report_slots values
    ('JSI_DONACT', 'dbo', 1, 'Include Deceased', 'Y', 'Y', 'N'),
    ('JSI_DONACT', 'dbo', 2, 'Cutoff Date', 'Y', 'Y', ''),
    ('JSI_DONACT', 'dbo', 3, 'Work Table', 'Y', 'Y', ''),
    ('JSI_DONACT', 'dbo', 4, 'Fund Filter', 'Y', 'Y', 'RES'),
    ('JSI_DONACT', 'dbo', 5, 'Minimum Gift', ' ', 'Y', '100');

insert into report_criteria values
    ('JSI_DONACT', 'dbo', 1, 'GROUP A', '', ' ', '', '', '', '', '', '', ' ', ' ', ' ', '', '', ' '),
    ('JSI_DONACT', 'dbo', 2, 'and where the Last Name is equal to', 'lastname', ' ', '01', '',
        '<a prompted reply>', '', '', '', ' ', ' ', ' ', 'Enter the last name', '', ' '),
    ('JSI_DONACT', 'dbo', 3, 'and where the City is in the list of', 'city', ' ', '07', '', '', '', '', '',
        '*', ' ', ' ', '', '', ' '),
    ('JSI_DONACT', 'dbo', 4, 'and where the City is in the list of', 'city', ' ', '07', '',
        '<a prompted reply>', '', '', '', ' ', ' ', ' ', 'Enter the cities', '', ' '),
    ('JSI_DONACT', 'dbo', 5, 'and where the Gift Amount is between', 'giftamt', ' ', '09', '',
        '<a prompted reply>', '', '', '', ' ', ' ', ' ', 'Enter the lowest and highest amount', '', ' '),
    ('JSI_DONACT', 'dbo', 6, 'and where the Notes contains', 'notes', ' ', '11', '',
        '<a prompted reply>', '', '', '', ' ', ' ', ' ', 'Enter a word of the notes', '', ' '),
    ('JSI_DONACT', 'dbo', 7, 'and where the Gift Date is greater than or equal to', 'giftdate', 'D', '04', '',
        '<a prompted reply>', '', '', '', ' ', '0', ' ', 'Choose the first gift date', '', ' '),
    ('JSI_DONACT', 'dbo', 8, 'and where the Birth Month is equal to', 'birthmonth', ' ', '01', '',
        '<a prompted reply>', '', '', '', ' ', ' ', 'M', 'Enter the birth month', '', '0'),
    ('JSI_DONACT', 'dbo', 9, 'and where the Birth Day is equal to', 'birthday', ' ', '01', '',
        '<a prompted reply>', '', '', '', ' ', ' ', 'D', 'Enter the birth day', '', '0'),
    ('JSI_DONACT', 'dbo', 10, 'and where the Class Year is equal to', 'classyear', ' ', '01', '',
        '<a prompted reply>', '', '', '', ' ', ' ', 'Y', 'Enter the class year', '', '0'),
    ('JSI_DONACT', 'dbo', 11, 'and where the Deceased flag is', 'deceased', ' ', '20', '',
        '<a prompted reply>', '', '', '', ' ', ' ', ' ', 'Choose the deceased flag', '', ' '),
    ('JSI_DONACT', 'dbo', 12, 'MANDA', '', ' ', '', '', '', '', '', '', ' ', ' ', ' ', '', '', ' '),
    ('JSI_DONACT', 'dbo', 13, 'and where the Fund is equal to', 'fundcode', ' ', '01', 'fund_codes',
        '<a prompted reply>', '', '', '', ' ', ' ', ' ', 'Choose the fund', '', ' '),
    ('JSI_DONACT', 'dbo', 14, 'and where the Campaign is in the list of', 'campcode', ' ', '07', 'campaigns',
        '', '', '', '', '*', ' ', ' ', '', '', ' '),
    ('JSI_DONACT', 'dbo', 15, 'and where the Campaign is in the list of', 'campcode', ' ', '07', 'campaigns',
        '<a prompted reply>', '', '', '', ' ', ' ', ' ', 'Choose the campaigns', '', ' '),
    ('JSI_DONACT', 'dbo', 16, 'and where the Event Code is equal to', 'evntcode', ' ', '01', '',
        '<a prompted reply>', '', '', '', ' ', ' ', ' ', 'Choose the event', '', ' '),
    ('JSI_DONACT', 'dbo', 17, 'and where the Activity is equal to', 'actvname', ' ', '01', '',
        '<a prompted reply>', '', '', '', ' ', ' ', ' ', 'Choose the activity', '', ' '),
    ('JSI_DONACT', 'dbo', 18, 'and where the Account is equal to', 'chartcode', ' ', '01', 'chart_of_accounts',
        '<a prompted reply>', '', '', '', ' ', ' ', ' ', 'Enter the account', '', ' '),
    ('JSI_DONACT', 'dbo', 19, 'TOTAL 1: Gift Total', '', ' ', '', '', '', '', '', '', ' ', ' ', ' ', '', '', ' '),
    ('JSI_DONACT', 'dbo', 20, 'and where the total is greater than', 'Gift Total', ' ', '02', '',
        '<a prompted reply>', '', '', '', 'T', ' ', ' ', 'Enter the smallest gift total', '', ' ');

insert into stored_params values
    ('Include Deceased', 'N', 'Include deceased donors', '', 'C', 'N'),
    ('Cutoff Date', '20240101', 'The date the year ends', '', 'F', 'Y'),
    ('Work Table', '', 'The worktable to fill', '', 'W', 'N'),
    ('Fund Filter', '', 'The fund to report on', 'fund_codes', ' ', 'N');

insert into formatter_files values ('C:\MILL\REPORTS\MEMBERSHIP', 'DONACT.RPT');

insert into lookup_tables values (12, 'fund_codes'), (14, 'campaigns');

insert into lookup_fields values ('fundcode', 12), ('campcode', 14);

insert into lookup_values values
    (12, 'GEN', 'General Fund'), (12, 'RES', 'Restricted Fund'), (12, 'END', 'Endowment Fund'),
    (14, 'SPR24', 'Spring Appeal 2024'), (14, 'FAL24', 'Fall Appeal 2024'), (14, 'GALA', 'Annual Gala');

insert into event values ('GOLF24', 'Golf Outing 2024'), ('GALA24', 'Annual Gala 2024');

insert into activities values ('DINNER', 'Gala Dinner', 'GALA24'), ('AUCT', 'Silent Auction', 'GALA24'),
    ('TEEOFF', 'Tee Off', 'GOLF24');

insert into search_tables values
    (97, 'attribute_types', 'table_val', 'table_code', ''),
    (96, 'institutions', 'table_val', 'table_code', ''),
    (98, 'chart_of_accounts', 'chart_val', 'chart_code', 'chart_acct'),
    (99, 'solicitations', 'sol_val', 'sol_code', 'sol_accnt'),
    (95, 'gift_batch_number', 'table_val', 'table_val', ''),
    (94, 'dues_batch_number', 'table_val', 'table_val', ''),
    (93, 'circle_definition', 'cir_val', 'cir_code', ''),
    (92, 'campaign_division', 'table_val', 'table_code', '');

insert into chart_of_accounts values
    ('4000', 'Annual Fund Revenue', '10-4000'), ('4100', 'Annual Fund Pledges', '10-4100'),
    ('5000', 'Scholarship Revenue', '20-5000'), ('6000', 'Donor''s Circle Revenue', '30-6000');

insert into work_tables values
    ('millreports', 'bob', 'bob_gifts', 'Y'), ('millreports', 'bob', 'bob_notes', 'N'),
    ('millreports', 'carol', 'carol_list', 'Y');

-- The utilities: JSI0[110] is U and JSI1[212,467) names the utility.
insert into millreports.report_descripts values
    ('Add Attribute', 'JSI_ADDATTR', 'Daily Reports', 'dbo', 'U', '2'),
    ('Add Correspondence', 'JSI_ADDCORR', 'Daily Reports', 'dbo', 'U', '2'),
    ('Add Correspondence', 'JSI_ADDCORR', 'Event Reports', 'dbo', 'U', '8'),
    ('Add Quid Pro Quo', 'JSI_ADDQUID', 'Daily Reports', 'dbo', 'U', '2'),
    ('Summaries', 'JSI_SUMMARY', 'Daily Reports', 'dbo', 'U', '2'),
    ('Write-Off', 'JSI_WRITEOFF', 'Daily Reports', 'dbo', 'U', '2'),
    ('Delete Attribute', 'JSI_DELATTR', 'Daily Reports', 'dbo', 'U', '2'),
    ('Delete Correspondence', 'JSI_DELCORR', 'Daily Reports', 'dbo', 'U', '2'),
    ('Expire Membership', 'JSI_EXPIRE', 'Daily Reports', 'dbo', 'U', '2'),
    ('Years', 'JSI_YEARS', 'Daily Reports', 'dbo', 'U', '2');

insert into report_headers values
    ('JSI_ADDATTR', 'dbo', 'C:\MILL\UTIL', 'U', 'Add Attribute', '0', '1', '', '', ' ', ' ', ' ', ' ', '0', '0',
        ' ', ' ', 'Add Attribute'),
    ('JSI_ADDCORR', 'dbo', 'C:\MILL\UTIL', 'U', 'Add Correspondence', '0', '1', '', '', ' ', ' ', ' ', ' ', '0',
        '0', ' ', ' ', 'Add Correspondence'),
    ('JSI_ADDQUID', 'dbo', 'C:\MILL\UTIL', 'U', 'Add Quid Pro Quo', '0', '1', '', '', ' ', ' ', ' ', ' ', '0',
        '0', ' ', ' ', 'Add Quid Pro Quo'),
    ('JSI_SUMMARY', 'dbo', 'C:\MILL\UTIL', 'U', 'Summaries', '0', '1', '', '', ' ', ' ', ' ', ' ', '0', '0',
        ' ', ' ', 'Summaries'),
    ('JSI_WRITEOFF', 'dbo', 'C:\MILL\UTIL', 'U', 'Write-Off', '0', '1', '', '', ' ', ' ', ' ', ' ', '0', '0',
        ' ', ' ', 'Write-Off'),
    ('JSI_DELATTR', 'dbo', 'C:\MILL\UTIL', 'U', 'Delete Attribute', '0', '1', '', '', ' ', ' ', ' ', ' ', '0',
        '0', ' ', ' ', 'Delete Attribute'),
    ('JSI_DELCORR', 'dbo', 'C:\MILL\UTIL', 'U', 'Delete Correspondence', '0', '1', '', '', ' ', ' ', ' ', ' ',
        '0', '0', ' ', ' ', 'Delete Correspondence'),
    ('JSI_EXPIRE', 'dbo', 'C:\MILL\UTIL', 'U', 'Expire Membership', '0', '1', '', '', ' ', ' ', ' ', ' ', '0',
        '0', ' ', ' ', 'Expire Membership'),
    ('JSI_YEARS', 'dbo', 'C:\MILL\UTIL', 'U', 'Years', '0', '1', '', '', ' ', ' ', ' ', ' ', '0', '0', ' ', ' ',
        'Years');

-- The utilities' JavaLookup tables.
insert into lookup_values values
    (956, 'D1A', 'Primary'), (956, 'D1B', 'Secondary'),
    (955, 'D2A', 'Current'), (955, 'D2B', 'Former'),
    (981, 'WEB', 'Web Form'), (981, 'MAIL', 'Mail'),
    (827, 'THANK', 'Thank You Letter'), (827, 'INVITE', 'Invitation'),
    (826, 'LTR', 'Letter'), (826, 'EML', 'Email'),
    (920, 'DEV', 'Development'), (920, 'ALUM', 'Alumni Relations'),
    (825, 'ACC', 'Accepted'), (825, 'DEC', 'Declined'),
    (824, 'PHN', 'Phone'), (824, 'WRT', 'Written'),
    (837, 'DIN', 'Dinner'), (837, 'GIFT', 'Gift Item');

insert into attribute_types values
    ('VOL', 'Volunteer', 'SVC', 'Y'), ('BOOK', 'Book Club', 'SVC', 'Y'), ('BRD', 'Board Member', 'LDR', 'Y'),
    ('OLD', 'Old Attribute', 'SVC', 'N');

insert into table_groups values ('Service', 'SVC'), ('Leadership', 'LDR');

insert into memory_defs values ('Annual Summary'), ('Campaign Summary');

insert into users values ('system', 'manager');

insert into database_users values
    ('millreports', 'bob'), ('millreports', 'carol'), ('millreports', 'dbo'), ('millreports', 'system');

insert into work_tables values ('millreports', 'system', 'sys_export', 'Y');
