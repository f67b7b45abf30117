# httpd.conf of the local web server of the open project: the generated site, and the help under /help.
# Written by the program each time a project opens.
ServerRoot "${sourcepath}"
Listen 127.0.0.1:${port}
ServerName localhost:${port}
LoadModule authz_core_module modules/mod_authz_core.so
LoadModule alias_module modules/mod_alias.so
LoadModule dir_module modules/mod_dir.so
LoadModule mime_module modules/mod_mime.so
PidFile "${logs}/pids/${webPid}.pid"
ErrorLog "${logs}/apache_error.log"
TypesConfig conf/mime.types
DirectoryIndex index.html index.php
DocumentRoot "${rootpath}"
<Directory "${rootpath}">
    Require all granted
</Directory>
Alias /help "${help}"
<Directory "${help}">
    Require all granted
</Directory>
