<div id="${paragraph.paragraphHTMLIdentifier}" class="access ${paragraph.formatedCSSClasses!}">
<form action="" method="post">
<div><label for="username${paragraph.uniquePostFix}">User name</label> <input type="text" id="username${paragraph.uniquePostFix}" name="username" /></div>
<div><label for="password${paragraph.uniquePostFix}">Password</label> <input type="password" id="password${paragraph.uniquePostFix}" name="password" /></div>
<div class="buttons"><input type="submit" value="Log in" /></div>
</form>
</div>
