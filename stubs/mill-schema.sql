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
