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
