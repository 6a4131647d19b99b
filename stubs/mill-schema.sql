-- Tables of the report web server stand-in (MillServer). The tables that the
-- applet's own SQL names with the millreports.. prefix are in schema millreports.
create schema millreports;

create table system_info (db_type varchar(30), export_path varchar(128));

create table users (userid varchar(30) primary key, password varchar(60));

create table queues (queue_name varchar(30) primary key, server_name varchar(30), temp_path varchar(128),
    work_db varchar(30), report_db varchar(30), mreports varchar(30), no_preview varchar(1));

create table printers (queue_name varchar(30), alias varchar(30), printer_name varchar(90),
    driver varchar(256), path varchar(256));

create table millreports.report_descripts (report_name varchar(60), report_table varchar(30),
    report_category varchar(30), report_owner varchar(30), report_type varchar(1), category_code varchar(4));

create table millreports.report_options (userid varchar(30), default_queue varchar(30),
    default_printer varchar(30), destination varchar(1), print_criteria varchar(1), save_worktable varchar(1),
    format_names varchar(1), export_path varchar(128));

create table millreports.express_reports (report_name varchar(60), report_table varchar(30),
    report_category varchar(30), report_owner varchar(30), report_type varchar(1), report_settings varchar(8000),
    report_user varchar(30), report_groups varchar(30), report_run_user varchar(30));

-- Report definitions: rows 0 and 1, the parameter slots of rows 3-7, the values of
-- the {crystal} rows and the criteria rows.
create table report_headers (report_table varchar(30), report_owner varchar(30), directory varchar(75),
    report_kind varchar(1), title varchar(60), decrypt varchar(1), save_replies varchar(1),
    default_queue varchar(30), default_printer varchar(30), no_html varchar(1), no_export varchar(1),
    no_printer varchar(1), no_preview varchar(1), default_dest varchar(1), export_type varchar(1),
    no_pdf varchar(1), export_only varchar(1), formatter_file varchar(255));

create table report_slots (report_table varchar(30), report_owner varchar(30), slot int, name varchar(45),
    stored varchar(1), prompted varchar(1), slot_value varchar(50));

create table report_crystal (report_table varchar(30), report_owner varchar(30), name varchar(60),
    crystal_value varchar(100));

create table report_criteria (report_table varchar(30), report_owner varchar(30), seq int,
    where_text varchar(179), field varchar(30), date_field varchar(1), operator varchar(2),
    lookup_table varchar(30), value1 varchar(50), code1 varchar(6), value2 varchar(50), code2 varchar(6),
    marker varchar(1), calendar varchar(1), display varchar(1), prompt1 varchar(45), prompt2 varchar(100),
    widget varchar(1));

-- Formatter files in the report directories, and their parameters.
create table formatter_files (directory varchar(75), file_name varchar(255));

create table formatter_params (directory varchar(75), file_name varchar(255), seq int, param_name varchar(60),
    value_type varchar(20), prompt_text varchar(100));

create table formatter_defaults (file_name varchar(255), param_name varchar(60), seq int,
    default_value varchar(60));

-- Lookup tables: the numbered tables of WinLookup, found by field or table name.
create table lookup_tables (table_num int primary key, table_name varchar(30));

create table lookup_fields (field_name varchar(30), table_num int);

create table lookup_values (table_num int, code varchar(6), lookup_value varchar(30));

-- The search tables of GetTLookup, by number, and the tables themselves.
create table search_tables (table_num int primary key, table_name varchar(30), value_column varchar(30),
    code_column varchar(30), extra_column varchar(30));

create table attribute_types (table_code varchar(6), table_val varchar(30), table_type varchar(6),
    table_actv varchar(1));

create table table_groups (group_name varchar(50), group_code varchar(10));

create table institutions (table_code varchar(6), table_val varchar(30));

create table chart_of_accounts (chart_code varchar(6), chart_val varchar(30), chart_acct varchar(20));

create table solicitations (sol_code varchar(6), sol_val varchar(30), sol_accnt varchar(20));

create table gift_batch_number (table_val varchar(30));

create table dues_batch_number (table_val varchar(30));

create table circle_definition (cir_code varchar(6), cir_val varchar(30));

create table campaign_division (table_code varchar(6), table_val varchar(30));

-- Events and their activities.
create table event (evntcode varchar(10), evntname varchar(50));

create table activities (actvcode varchar(10), actvname varchar(50), evntcode varchar(10));

-- Stored parameters, and the worktables of the report databases.
create table stored_params (name varchar(45), param_value varchar(50), prompt_text varchar(120),
    lookup_table varchar(30), kind varchar(1), use_value varchar(1));

create table work_tables (database_name varchar(30), owner varchar(30), table_name varchar(30),
    workfile varchar(1));

-- Temporary report files and the report queue.
create sequence temp_names;

create table temp_lines (line_no int generated by default as identity primary key, temp_name varchar(160), line varchar(1300));

create table report_queue (request_id int generated by default as identity primary key, temp_name varchar(160),
    report_name varchar(60), user_id varchar(30), run_for varchar(30), queue_name varchar(30),
    options varchar(1000), export_record varchar(1100), driver varchar(520));

-- The utilities' memory definitions, database users and correspondence comments.
create table memory_defs (name varchar(60));

create table database_users (database_name varchar(30), userid varchar(30));

create table corr_comments (userid varchar(30), comment varchar(4000));
